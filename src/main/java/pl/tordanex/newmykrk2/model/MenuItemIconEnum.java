/*
 * Maps icon file names from menu data to drawable resources bundled with the app. Each constant
 * pairs a file name with a resource, and many file names share one resource. A lookup matches on
 * the file name, not the constant name.
 */
package pl.tordanex.newmykrk2.model;

import pl.tordanex.newmykrk2.R;

public enum MenuItemIconEnum {
	akkm("ic_akkm.png", R.drawable.ikona_sg_autobus),
	akkm2("ic_akkm2.png", R.drawable.ikona_sg_autobus),
	bus("ic_bus.png", R.drawable.ikona_sg_autobus),
	bus2("ic_bus2.png", R.drawable.ikona_sg_autobus),
	kkm("ic_kkm.png", R.drawable.ikona_sg_autobus),
	parkin("ic_parkin.png", R.drawable.ikona_sg_autobus),
	news("ic_news.png", R.drawable.ikona_sg_glosnik),
	kal("ic_kal.png", R.drawable.ikona_sg_glosnik),
	plan_krk("ic_plan_krk.png", R.drawable.ikona_sg_marker),
	settings("ic_settings.png", R.drawable.ikona_sg_gwiazda),
	update("ic_update.png", R.drawable.ikona_sg_gwiazda),
	money("ic_money.png", R.drawable.ikona_sg_info),
	krk_info("ic_krk_info.png", R.drawable.ikona_sg_info),
	earth("ic_earth.png", R.drawable.ikona_sg_info),
	euro("ic_euro.png", R.drawable.ikona_sg_info),
	extlink("ic_extlink.png", R.drawable.ikona_sg_info),
	karta_tyrysty("ic_karta_tyrysty.png", R.drawable.ikona_sg_info),
	shopping("ic_shopping.png", R.drawable.ikona_sg_info),
	telefony("ic_telefony.png", R.drawable.ikona_sg_info),
	info_ogolne("ic_info_ogolne.png", R.drawable.ikona_sg_info),
	instmuz("ic_instmuz.png", R.drawable.ikona_sg_muzeum),
	kabarety("ic_kabarety.png", R.drawable.ikona_sg_muzeum),
	kina1("ic_kina1.png", R.drawable.ikona_sg_muzeum),
	kina2("ic_kina2.png", R.drawable.ikona_sg_muzeum),
	klimat("ic_klimat.png", R.drawable.ikona_sg_muzeum),
	moj_krk("ic_moj_krk.png", R.drawable.ikona_sg_muzeum),
	aparat("ic_aparat.png", R.drawable.ikona_sg_muzeum),
	attr_tur("ic_attr_tur.png", R.drawable.ikonki0002_poruszamy),
	guide("ic_guide.png",R.drawable.ikonki0002_poruszamy),
	samorzad("ic_samorzad.png",R.drawable.ikonki0013_samorzad),
	hotspoty("ic_hotspoty.png",R.drawable.ikonki0011_hotspoty),
	muzea("ic_muzea.png",R.drawable.ikonki0009_muzea),
	galerie("ic_galerie.png",R.drawable.ikonki0008_galerie),
	teatry("ic_teatry.png",R.drawable.ikonki0007_teatry),
	hotel("ic_hotel.png",R.drawable.ikonki0006_noclegi),
	apteczka("ic_apteczka.png",R.drawable.ikonki0005_zdrowie),
	apteki("ic_apteki.png",R.drawable.ikonki0005_zdrowie),
	szpitale("ic_szpitale.png",R.drawable.ikonki0005_zdrowie),
	zdrowie("ic_zdrowie.png",R.drawable.ikonki0005_zdrowie),
	konsul("ic_konsulaty.png",R.drawable.ikonki0004_konsulaty),
	rest("ic_rest.png",R.drawable.ikonki0003_restauracje),
	auto("ic_auto.png",R.drawable.ikonki0002_poruszamy),
	rower("ic_rower.png",R.drawable.ikonki0002_poruszamy),
	plane("ic_plane.png",R.drawable.ikonki0002_poruszamy),
	train("ic_train.png",R.drawable.ikonki0002_poruszamy),
	info_point("ic_info_point.png",R.drawable.ikonki0001_punkty),
	trasy("ic_trasy.png",R.drawable.ikonki0000_trasy);
	/**
	 * The file name that resorcesId matches; it differs from the constant name for konsul.
	 */
	private String name;
	private int resId;

	private MenuItemIconEnum(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}

	/**
	 * Linear, exact, case-sensitive match on the file name. For example, "ic_konsulaty.png"
	 * matches konsul and yields ikonki0004_konsulaty. A null or unknown name falls through to
	 * ikona_sg_glosnik.
	 */
	public static int resorcesId(String icon){
		for(MenuItemIconEnum mi : MenuItemIconEnum.values()){
			if(mi.name.equals(icon)){
				// A zero resource id falls back to ikona_sg_autobus.
				return mi.resId != 0 ? mi.resId : R.drawable.ikona_sg_autobus;
			}
		}
		return R.drawable.ikona_sg_glosnik;
	}
}
