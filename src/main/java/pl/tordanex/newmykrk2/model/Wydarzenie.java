package pl.tordanex.newmykrk2.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
@DatabaseTable(tableName = "Wydzarzenie")
public class Wydarzenie
{
	public static final String ORDER = "nazwa";
	public static final String DATA_FROM = "dateOd";
	public static final String DATE_TO = "dataDo";
	
	/**
	 * Shared static formatters are not thread-safe; parse and format only from one thread, such as
	 * the UI thread.
	 */
	public final static SimpleDateFormat dateOrderFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public final static SimpleDateFormat datePresentShortFormat = new SimpleDateFormat("dd.MM");
	public final static SimpleDateFormat datePresentFormat = new SimpleDateFormat("dd.MM.yyyy");
	
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String nazwa;
	@DatabaseField(canBeNull = true)
	private String dateOd;
	@DatabaseField(canBeNull = true)
	private String dataDo;
	@DatabaseField(canBeNull = true)
	private int grupaId;
	@DatabaseField(canBeNull = true)
	private String grupaNazwa;
	@DatabaseField(canBeNull = true)
	private String adres;
	@DatabaseField(canBeNull = true)
	private String opis;
	@DatabaseField(canBeNull = true)
	private String image;
	
	private String dateView = null;

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	/**
	 * @return the id
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * @return the nazwa
	 */
	public String getNazwa()
	{
		return nazwa;
	}

	/**
	 * @param nazwa
	 *            the nazwa to set
	 */
	public void setNazwa(String nazwa)
	{
		this.nazwa = nazwa;
	}

	/**
	 * @return the dateOd
	 */
	public String getDateOd()
	{
		return dateOd;
	}

	/**
	 * @param dateOd
	 *            format yyyy-MM-dd HH:mm:ss
	 */
	public void setDateOd(String dateOd)
	{
		this.dateOd = dateOd;
	}

	/**
	 * @return the dataDo
	 */
	public String getDataDo()
	{
		return dataDo;
	}

	/**
	 * @param dataDo
	 *            format yyyy-MM-dd HH:mm:ss
	 */
	public void setDataDo(String dataDo)
	{
		this.dataDo = dataDo;
	}

	/**
	 * @return the grupaId
	 */
	public int getGrupaId()
	{
		return grupaId;
	}

	/**
	 * @param grupaId
	 *            the grupaId to set
	 */
	public void setGrupaId(int grupaId)
	{
		this.grupaId = grupaId;
	}

	/**
	 * @return the grupaNazwa
	 */
	public String getGrupaNazwa()
	{
		return grupaNazwa;
	}

	/**
	 * @param grupaNazwa
	 *            the grupaNazwa to set
	 */
	public void setGrupaNazwa(String grupaNazwa)
	{
		this.grupaNazwa = grupaNazwa;
	}

	/**
	 * @return the adres
	 */
	public String getAdres()
	{
		return adres;
	}

	/**
	 * @param adres
	 *            the adres to set
	 */
	public void setAdres(String adres)
	{
		this.adres = adres;
	}

	/**
	 * @return the opis
	 */
	public String getOpis()
	{
		return opis;
	}

	/**
	 * @param opis
	 *            the opis to set
	 */
	public void setOpis(String opis)
	{
		this.opis = opis;
	}

	// from -> to
	public String getDateView()
	{
		// The formatted range is cached on first success; later changes to dateOd or dataDo are
		// not reflected, and a failed parse is retried on every call.
		if (dateView != null)
			return dateView;

		// Throws NullPointerException if dataDo is null, even though both date columns allow null.
		if (dataDo.equals(dateOd))
			try
			{
				Date date = dateOrderFormat.parse(dateOd);

				dateView = datePresentFormat.format(date);
				return dateView;
			} catch (Exception e)
			{
				Log.e("Wydarzenie", "Blad parsowania daty 1:\"" + dateOd + "\" 2:\"" + dataDo + "\"");
			}
		else
			try
			{
				Date od = dateOrderFormat.parse(dateOd);
				Date Do = dateOrderFormat.parse(dataDo);

				// Same year drops the year from the start, e.g. 2014-05-01 and 2014-05-03 give
				// "01.05-03.05.2014"; different years show both in full.
				if (od.getYear() == Do.getYear())
					dateView = datePresentShortFormat.format(od) + "-" + datePresentFormat.format(Do);
				else
					dateView = datePresentFormat.format(od) + "-" + datePresentFormat.format(Do);

				return dateView;
			} catch (Exception e)
			{
				Log.e("Wydarzenie", "Blad parsowania daty 1:\"" + dateOd + "\" 2:\"" + dataDo + "\"");
			}

		// Returned when parsing fails; an empty string is never cached, so the caller sees blank
		// text.
		return "";
	}
}
