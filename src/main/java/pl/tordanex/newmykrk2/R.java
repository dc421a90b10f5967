package pl.tordanex.newmykrk2;

public final class R {
    public static final class anim {
        public static final int flipin=0x7f040000;
        public static final int flipin_reverse=0x7f040001;
        public static final int flipout=0x7f040002;
        public static final int flipout_reverse=0x7f040003;
    }
    public static final class attr {
        public static final int backIsActiv=0x7f010000;
        public static final int isLogoBig=0x7f010001;
        public static final int isRefreshable=0x7f010002;
        public static final int isFiltering=0x7f010003;
        public static final int isMap=0x7f010004;
        public static final int isMenu=0x7f010005;
        public static final int isMyKrk=0x7f010006;
        public static final int isTitle=0x7f010007;
        public static final int isSettings=0x7f010008;
    }
    public static final class color {
        public static final int tab_active=0x7f050001;
        public static final int tab_inactive=0x7f050002;
        public static final int title=0x7f050000;
        public static final int blue=0x7f050003;
        public static final int gray=0x7f050006;
        public static final int red=0x7f050004;
        public static final int yellow=0x7f050005;
        public static final int info_tab_grey=0x7f050007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int app_icon_2=0x7f020001;
        public static final int back=0x7f020002;
        public static final int baner_default=0x7f020003;
        public static final int dot=0x7f020004;
        public static final int dot_act=0x7f020005;
        public static final int download=0x7f020006;
        public static final int gallery_default=0x7f020007;
        public static final int grid_border=0x7f020008;
        public static final int ic_adres=0x7f020009;
        public static final int ic_mail=0x7f02000a;
        public static final int ic_tel=0x7f02000b;
        public static final int ic_top_menu_filtr=0x7f02000c;
        public static final int ic_top_menu_menu=0x7f02000d;
        public static final int ic_top_menu_odswierz=0x7f02000e;
        public static final int ic_www=0x7f02000f;
        public static final int icon_arrow_right=0x7f020010;
        public static final int icon_dialog_alert=0x7f020011;
        public static final int ikona_right_menu_autobus=0x7f020012;
        public static final int ikona_right_menu_gwiazda=0x7f020013;
        public static final int ikona_right_menu_info=0x7f020014;
        public static final int ikona_right_menu_marker=0x7f020015;
        public static final int ikona_right_menu_muzeum=0x7f020016;
        public static final int ikona_right_menu_onoff=0x7f020017;
        public static final int ikona_right_menu_serce=0x7f020018;
        public static final int ikona_right_menu_synchro=0x7f020019;
        public static final int ikona_right_menu_tools=0x7f02001a;
        public static final int ikona_right_menu_tuba=0x7f02001b;
        public static final int ikona_sg_autobus=0x7f02001c;
        public static final int ikona_sg_galeria=0x7f02001d;
        public static final int ikona_sg_glosnik=0x7f02001e;
        public static final int ikona_sg_gwiazda=0x7f02001f;
        public static final int ikona_sg_hotspot=0x7f020020;
        public static final int ikona_sg_info=0x7f020021;
        public static final int ikona_sg_info_ogolne=0x7f020022;
        public static final int ikona_sg_konsulat=0x7f020023;
        public static final int ikona_sg_marker=0x7f020024;
        public static final int ikona_sg_muzea=0x7f020025;
        public static final int ikona_sg_muzeum=0x7f020026;
        public static final int ikona_sg_noclegi=0x7f020027;
        public static final int ikona_sg_poruszamy=0x7f020028;
        public static final int ikona_sg_punkty_info=0x7f020029;
        public static final int ikona_sg_rekreacja=0x7f02002a;
        public static final int ikona_sg_rest=0x7f02002b;
        public static final int ikona_sg_teatr=0x7f02002c;
        public static final int ikona_sg_trasa=0x7f02002d;
        public static final int ikona_sg_zdrowie=0x7f02002e;
        public static final int ikonki0000_trasy=0x7f02002f;
        public static final int ikonki0001_punkty=0x7f020030;
        public static final int ikonki0002_poruszamy=0x7f020031;
        public static final int ikonki0003_restauracje=0x7f020032;
        public static final int ikonki0004_konsulaty=0x7f020033;
        public static final int ikonki0005_zdrowie=0x7f020034;
        public static final int ikonki0006_noclegi=0x7f020035;
        public static final int ikonki0007_teatry=0x7f020036;
        public static final int ikonki0008_galerie=0x7f020037;
        public static final int ikonki0009_muzea=0x7f020038;
        public static final int ikonki0010_rekreacja=0x7f020039;
        public static final int ikonki0011_hotspoty=0x7f02003a;
        public static final int ikonki0012_informacje=0x7f02003b;
        public static final int ikonki0013_samorzad=0x7f02003c;
        public static final int logo_default=0x7f02003d;
        public static final int marker_dot=0x7f02003e;
        public static final int marker_red=0x7f02003f;
        public static final int mykrk_logo=0x7f020040;
        public static final int progres_bar_style=0x7f020041;
        public static final int szukaj=0x7f020042;
    }
    public static final class id {
        public static final int BaneryWidget=0x7f09000e;
        public static final int ProgressBar=0x7f09000a;
        public static final int act_1=0x7f09000f;
        public static final int act_2=0x7f090013;
        public static final int action_filtr=0x7f09005e;
        public static final int action_menu=0x7f090060;
        public static final int action_refresh=0x7f09005f;
        public static final int action_space=0x7f09005d;
        public static final int adr_gallery=0x7f09002f;
        public static final int adr_list=0x7f090003;
        public static final int adr_name=0x7f090005;
        public static final int adr_opis=0x7f090031;
        public static final int adr_tab_info=0x7f090030;
        public static final int app_menu_aktualizuj=0x7f090036;
        public static final int app_menu_mapa=0x7f090034;
        public static final int app_menu_uwagi=0x7f090035;
        public static final int app_menu_wylacz=0x7f090037;
        public static final int attribution=0x7f09004a;
        public static final int back_image=0x7f090057;
        public static final int back_space1=0x7f090058;
        public static final int back_space2=0x7f09005a;
        public static final int banerList=0x7f09003e;
        public static final int baner_image=0x7f090038;
        public static final int baner_row=0x7f090039;
        public static final int baner_sub_1=0x7f09003b;
        public static final int baner_sub_2=0x7f09003c;
        public static final int baner_title=0x7f09003a;
        public static final int center=0x7f090047;
        public static final int content_grid=0x7f090006;
        public static final int dialog_adres_adres=0x7f090027;
        public static final int dialog_adres_nazwa=0x7f090026;
        public static final int dialog_icon=0x7f090025;
        public static final int dok_description=0x7f090041;
        public static final int dok_icon=0x7f09003f;
        public static final int dok_name=0x7f09000c;
        public static final int dok_summary=0x7f090040;
        public static final int dokument=0x7f09000d;
        public static final int dotList=0x7f09003d;
        public static final int empty_view_update=0x7f090042;
        public static final int g_1=0x7f090010;
        public static final int g_2=0x7f090011;
        public static final int g_3=0x7f090012;
        public static final int g_4=0x7f090014;
        public static final int g_5=0x7f090015;
        public static final int g_6=0x7f090016;
        public static final int image=0x7f090044;
        public static final int map=0x7f090045;
        public static final int mapView=0x7f090046;
        public static final int menu_adr_mapa=0x7f090022;
        public static final int menu_adr_nawiguj=0x7f090023;
        public static final int menu_adr_pokaz=0x7f090021;
        public static final int menu_contener=0x7f090032;
        public static final int menu_forward=0x7f09004e;
        public static final int menu_image=0x7f09004c;
        public static final int menu_list=0x7f090017;
        public static final int menu_name=0x7f09004d;
        public static final int menu_row=0x7f09004b;
        public static final int negative=0x7f090024;
        public static final int neutral=0x7f090029;
        public static final int positiv=0x7f090028;
        public static final int progress=0x7f090002;
        public static final int right_menu_items=0x7f090033;
        public static final int row_image=0x7f09002b;
        public static final int row_sub_1=0x7f09002d;
        public static final int row_sub_2=0x7f09002e;
        public static final int row_title=0x7f09002c;
        public static final int rss_description=0x7f09001b;
        public static final int rss_icon=0x7f090019;
        public static final int rss_objects=0x7f09001c;
        public static final int rss_summary=0x7f09001a;
        public static final int rss_title=0x7f090018;
        public static final int searchEditText=0x7f090004;
        public static final int searchImage=0x7f090050;
        public static final int searchText=0x7f09004f;
        public static final int tabcontent=0x7f090053;
        public static final int tabhost=0x7f090001;
        public static final int table_row_icon=0x7f090054;
        public static final int table_row_name=0x7f090056;
        public static final int table_row_text=0x7f090055;
        public static final int tabs=0x7f090052;
        public static final int tabs_top_line=0x7f090051;
        public static final int text=0x7f09002a;
        public static final int top=0x7f090043;
        public static final int top_baner=0x7f090059;
        public static final int top_bar=0x7f090000;
        public static final int top_bar_action=0x7f09005c;
        public static final int top_bar_title=0x7f09005b;
        public static final int tra_list=0x7f09001e;
        public static final int trasa_lista=0x7f090062;
        public static final int trasa_name=0x7f09001d;
        public static final int trasa_opis=0x7f090061;
        public static final int update_1_main=0x7f090009;
        public static final int update_button=0x7f09000b;
        public static final int update_foto=0x7f090008;
        public static final int update_pack_size=0x7f090007;
        public static final int wyd_image=0x7f090063;
        public static final int wyd_name=0x7f090020;
        public static final int wyd_opis=0x7f090065;
        public static final int wyd_tab_info=0x7f090064;
        public static final int wydarzenia_list=0x7f09001f;
        public static final int zoom_in=0x7f090048;
        public static final int zoom_out=0x7f090049;
    }
    public static final class layout {
        public static final int activity_adr_list=0x7f030000;
        public static final int activity_adr_obj=0x7f030001;
        public static final int activity_aktualizacja=0x7f030002;
        public static final int activity_dokument=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_mapa=0x7f030005;
        public static final int activity_menu_list=0x7f030006;
        public static final int activity_rss_obj=0x7f030007;
        public static final int activity_rss_objects=0x7f030008;
        public static final int activity_trasa=0x7f030009;
        public static final int activity_wydarzenia_list=0x7f03000a;
        public static final int activity_wydarzenie_obj=0x7f03000b;
        public static final int dialog_addres_object_list=0x7f03000c;
        public static final int dialog_addres_object_map=0x7f03000d;
        public static final int dialog_aktualizacja=0x7f03000e;
        public static final int dialog_aktualnosci_aktualizacja=0x7f03000f;
        public static final int dialog_internet_permisson=0x7f030010;
        public static final int dialog_kalendarium_aktualizacja=0x7f030011;
        public static final int dialog_location_settings=0x7f030012;
        public static final int view_adr_list_obj=0x7f030013;
        public static final int view_adr_opis=0x7f030014;
        public static final int view_app_menu=0x7f030015;
        public static final int view_app_menu_item=0x7f030016;
        public static final int view_baner=0x7f030017;
        public static final int view_banery=0x7f030018;
        public static final int view_dokument_content=0x7f030019;
        public static final int view_empty_list_menu=0x7f03001a;
        public static final int view_empty_list_rss=0x7f03001b;
        public static final int view_grid=0x7f03001c;
        public static final int view_horizonatal_scroll_adapter=0x7f03001d;
        public static final int view_image_row=0x7f03001e;
        public static final int view_map_google=0x7f03001f;
        public static final int view_map_open_street=0x7f030020;
        public static final int view_menu_row=0x7f030021;
        public static final int view_search_bar=0x7f030022;
        public static final int view_tab=0x7f030023;
        public static final int view_tab_bar=0x7f030024;
        public static final int view_table_row=0x7f030025;
        public static final int view_table_row_text=0x7f030026;
        public static final int view_top_bar=0x7f030027;
        public static final int view_trasa_opis=0x7f030028;
        public static final int view_wydarzenie=0x7f030029;
        public static final int view_wydarzenie_2=0x7f03002a;
        public static final int view_wydarzenie_opis=0x7f03002b;
    }
    public static final class string {
        public static final int aktualizacja_aktualne_zadanie=0x7f07000d;
        public static final int aktualizacja_brak_poloczenia=0x7f070024;
        public static final int aktualizacja_foto=0x7f070010;
        public static final int aktualizacja_laczenie=0x7f070025;
        public static final int aktualizacja_mod_name=0x7f07000a;
        public static final int aktualizacja_pack_full=0x7f07000f;
        public static final int aktualizacja_pack_size=0x7f07000b;
        public static final int aktualizacja_pobieranie=0x7f070026;
        public static final int aktualizacja_pobierz=0x7f07000e;
        public static final int aktualizacja_przygotowanie_do_del=0x7f070035;
        public static final int aktualizacja_rozpakowywanie=0x7f070030;
        public static final int aktualizacja_stan_aktualizacji=0x7f07000c;
        public static final int aktualizacja_usuwanie=0x7f070031;
        public static final int aktualizacja_zerwane_poloczenie=0x7f070032;
        public static final int app_aktualizuj=0x7f070012;
        public static final int app_name=0x7f070000;
        public static final int app_ustawienia=0x7f070011;
        public static final int app_uwagi=0x7f070014;
        public static final int app_wylacz=0x7f070013;
        public static final int banery_polecamy=0x7f070027;
        public static final int dialog_adres_adres=0x7f070028;
        public static final int dialog_adres_nawiguj=0x7f07002e;
        public static final int dialog_adres_nazwa=0x7f070029;
        public static final int dialog_adres_ok=0x7f07002a;
        public static final int dialog_adres_zobacz=0x7f07002b;
        public static final int dialog_aktualizacja_brak_poloczenia=0x7f070036;
        public static final int dialog_aktualizacja_zerwano_poloczenie=0x7f070037;
        public static final int dialog_aktualnosci_aktualizacja=0x7f070033;
        public static final int dialog_gps_anuluj=0x7f07001f;
        public static final int dialog_gps_pytanie=0x7f070021;
        public static final int dialog_gps_ustawienia=0x7f07001e;
        public static final int dialog_gps_uwaga=0x7f070020;
        public static final int dialog_internet_nie=0x7f07001b;
        public static final int dialog_internet_pytanie=0x7f07001d;
        public static final int dialog_internet_tak=0x7f07001a;
        public static final int dialog_internet_uwaga=0x7f07001c;
        public static final int dialog_kalendarium_aktualizacja=0x7f070034;
        public static final int dok_id_error=0x7f070016;
        public static final int dokument_default_name=0x7f070002;
        public static final int empty_list_menu=0x7f070019;
        public static final int empty_list_rss=0x7f070018;
        public static final int error_brak_pliku_offline=0x7f070022;
        public static final int kalendarium_mod_name=0x7f070003;
        public static final int mapa_mod_name=0x7f070004;
        public static final int menu_adr_mapa=0x7f07002c;
        public static final int menu_adr_nawiguj=0x7f07002f;
        public static final int menu_adr_pokaz=0x7f07002d;
        public static final int menu_id_error=0x7f070017;
        public static final int menu_wyniki_wyszukiwania=0x7f070023;
        public static final int root_id=0x7f070001;
        public static final int szukaj=0x7f070038;
        public static final int tabs_lista=0x7f070007;
        public static final int tabs_mapa=0x7f070006;
        public static final int tabs_miejsca=0x7f070005;
        public static final int tabs_opis=0x7f070008;
        public static final int trasa_miejsca_na_trasie=0x7f070009;
        public static final int url_error=0x7f070015;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int CustomSeekBar=0x7f080002;
    }
    public static final class styleable {
        /** Attributes of the custom TopBar view.
     */
        public static final int[] TopBar={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008
		};
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#backIsActiv}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:backIsActiv
        */
        public static final int TopBar_backIsActiv=0;
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#isFiltering}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:isFiltering
        */
        public static final int TopBar_isFiltering=3;
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#isLogoBig}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:isLogoBig
        */
        public static final int TopBar_isLogoBig=1;
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#isMap}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:isMap
        */
        public static final int TopBar_isMap=4;
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#isMenu}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:isMenu
        */
        public static final int TopBar_isMenu=5;
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#isMyKrk}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:isMyKrk
        */
        public static final int TopBar_isMyKrk=6;
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#isRefreshable}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:isRefreshable
        */
        public static final int TopBar_isRefreshable=2;
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#isSettings}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:isSettings
        */
        public static final int TopBar_isSettings=8;
        /**
          <p>This symbol is the offset where the {@link pl.tordanex.newmykrk2.R.attr#isTitle}
          attribute's value can be found in the {@link #TopBar} array.
          @attr name pl.tordanex.newmykrk2:isTitle
        */
        public static final int TopBar_isTitle=7;
    };
}
