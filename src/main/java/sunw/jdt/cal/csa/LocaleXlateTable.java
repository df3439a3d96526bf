/*
 * Translates between Java locales and CDE locale names, and looks up the language, country and
 * character encodings that go with a CDE locale name. One static table of rows drives all of it. A
 * static initializer indexes the table into two hashtables: fromCDE is keyed by the CDE locale
 * name, and toCDE is keyed by "lang_COUNTRY" plus a bare "lang" for rows flagged optional.
 * getCDELocale reads toCDE, and the other lookups read fromCDE, returning null or false when the
 * name is not in the table.
 */
package sunw.jdt.cal.csa;

import java.util.Hashtable;
import java.util.Locale;

import sunw.jdt.cal.util.Debug;

public class LocaleXlateTable {

  //indexes into the data for the mapping table
  static final int CDE_LOCALE = 0;
  static final int LANG = 1;
  static final int COUNTRY = 2;
  static final int CLIENT_ENCODING = 3;
  /**
   * Holds the string "true" or "false". Only "true" adds a language-only key to toCDE and makes
   * isCountryOptional return true.
   */
  static final int OPTIONAL = 4;
  /**
   * Empty in most rows; getEncoding uses this column only when it is not blank, and otherwise
   * falls back to the client encoding.
   */
  static final int SERVER_ENCODING = 5;

  /**
   * Maps "lang_COUNTRY" or a bare "lang" to a whole table row; fromCDE maps a CDE locale name to
   * its row.
   */
  static Hashtable toCDE = null;
  static Hashtable fromCDE = null;

  /**
   * Each row holds the CDE locale name, language, country, client encoding, optional flag and
   * server encoding, in the order of the index constants above.
   */
  private static final String mappings[][] = {
    {"C.ISO-8859-1", "en", "US", "ISO-8859-1", "true", ""},
    {"en_US.ISO-8859-1", "en", "US", "ISO-8859-1", "true", ""},
    {"en_AU.ISO-8859-1", "en", "AU", "ISO-8859-1", "false", ""},
    {"en_CA.ISO-8859-1", "en", "CA", "ISO-8859-1", "false", ""},
    {"en_IE.ISO-8859-1", "en", "IE", "ISO-8859-1", "false", ""},
    {"en_NZ.ISO-8859-1", "en", "NZ", "ISO-8859-1", "false", ""},
    {"en_UK.ISO-8859-1", "en", "UK", "ISO-8859-1", "false", ""},
    {"en_US.UTF-8", "en", "US", "UTF-8", "true", ""},
    {"cz_CZ.ISO-8859-2", "cz", "CZ", "ISO-8859-2", "true", ""},
    {"da_DK.ISO-8859-1", "da", "DK", "ISO-8859-1", "true", ""},
    {"de_DE.ISO-8859-1", "de", "DE", "ISO-8859-1", "true", ""},
    {"de_AT.ISO-8859-1", "de", "AT", "ISO-8859-1", "false", ""},
    {"de_CH.ISO-8859-1", "de", "CH", "ISO-8859-1", "false", ""},
    {"el_GR.ISO-8859-7", "el", "GR", "ISO-8859-7", "true", ""},
    {"es_ES.ISO-8859-1", "es", "ES", "ISO-8859-1", "true", ""},
    {"es_AR.ISO-8859-1", "es", "AR", "ISO-8859-1", "false", ""},
    {"es_BO.ISO-8859-1", "es", "BO", "ISO-8859-1", "false", ""},
    {"es_CL.ISO-8859-1", "es", "CL", "ISO-8859-1", "false", ""},
    {"es_CO.ISO-8859-1", "es", "CO", "ISO-8859-1", "false", ""},
    {"es_CR.ISO-8859-1", "es", "CR", "ISO-8859-1", "false", ""},
    {"es_EC.ISO-8859-1", "es", "EC", "ISO-8859-1", "false", ""},
    {"es_GT.ISO-8859-1", "es", "GT", "ISO-8859-1", "false", ""},
    {"es_MX.ISO-8859-1", "es", "MX", "ISO-8859-1", "false", ""},
    {"es_NI.ISO-8859-1", "es", "NI", "ISO-8859-1", "false", ""},
    {"es_PA.ISO-8859-1", "es", "PA", "ISO-8859-1", "false", ""},
    {"es_PE.ISO-8859-1", "es", "PE", "ISO-8859-1", "false", ""},
    {"es_PY.ISO-8859-1", "es", "PY", "ISO-8859-1", "false", ""},
    {"es_SV.ISO-8859-1", "es", "SV", "ISO-8859-1", "false", ""},
    {"es_UY.ISO-8859-1", "es", "UY", "ISO-8859-1", "false", ""},
    {"es_VE.ISO-8859-1", "es", "VE", "ISO-8859-1", "false", ""},
    {"et_EE.ISO-8859-1", "et", "EE", "ISO-8859-1", "true", ""},
    {"fr_FR.ISO-8859-1", "fr", "FR", "ISO-8859-1", "true", ""},
    {"fr_BE.ISO-8859-1", "fr", "BE", "ISO-8859-1", "false", ""},
    {"fr_CA.ISO-8859-1", "fr", "CA", "ISO-8859-1", "false", ""},
    {"fr_CH.ISO-8859-1", "fr", "CH", "ISO-8859-1", "false", ""},
    {"hu_HU.ISO-8859-2", "hu", "HU", "ISO-8859-2", "true", ""},
    {"it_IT.ISO-8859-1", "it", "IT", "ISO-8859-1", "true", ""},
    {"ja_JP.EUC-JP", "ja", "JP", "ISO-2022-JP", "true", "EUC-JP"},
    {"ja_JP.PCK", "ja", "JP", "ISO-2022-JP", "true", "Shift_JIS"},
    {"ko_KR.EUC-KR", "ko", "KR", "EUC-KR", "true", "ISO-2022-KR"},
    {"lt_LT.ISO-8859-4", "lt", "LT", "ISO-8859-4", "true", ""},
    {"lv_LV.ISO-8859-4", "lv", "LV", "ISO-8859-4", "true", ""},
    {"nl_NL.ISO-8859-1", "nl", "NL", "ISO-8859-1", "true", ""},
    {"nl_BE.ISO-8859-1", "nl", "BE", "ISO-8859-1", "false", ""},
    {"no_NO.ISO-8859-1", "no", "NO", "ISO-8859-1", "true", ""},
    {"pl_PL.ISO-8859-2", "pl", "PL", "ISO-8859-2", "true", ""},
    {"pt_PT.ISO-8859-1", "pt", "PT", "ISO-8859-1", "true", ""},
    {"pt_BR.ISO-8859-1", "pt", "BR", "ISO-8859-1", "false", ""},
    {"ru_RU.ISO-8859-5", "ru", "RU", "ISO-8859-5", "true", ""},
    {"su_FI.ISO-8859-1", "su", "FI", "ISO-8859-1", "true", ""},
    {"sv_SE.ISO-8859-1", "sv", "SE", "ISO-8859-1", "true", ""},
    {"tr_TR.ISO-8859-9", "tr", "TR", "ISO-8859-9", "true", ""},
    {"zh_CN.EUC-CN", "zh", "CN", "GB2312", "true", ""},
    {"zh_TW.EUC-TW", "zh", "TW", "CNS11643", "true", "BIG5"},
    {"zh_TW.BIG5", "zh", "TW", "BIG5", "true", ""}
  };

  // A static initializer is used to create the hashtables
  static {
    fromCDE = new Hashtable(mappings.length);
    for (int i=0;i<mappings.length; i++) {
      // No CDE locale name appears twice in the table, so each row gets its own fromCDE entry.
      fromCDE.put(mappings[i][CDE_LOCALE], mappings[i]);
    }

    toCDE = new Hashtable(mappings.length);
    for (int i=0;i<mappings.length; i++) {
      // When several rows share a language and country, the row put last wins: "en_US" ends up
      // mapped to the en_US.UTF-8 row, "ja_JP" to ja_JP.PCK and "zh_TW" to zh_TW.BIG5.
      toCDE.put(new StringBuffer(mappings[i][LANG]).append("_")
		.append(mappings[i][COUNTRY]).toString(), mappings[i]);
      if (mappings[i][OPTIONAL].equals("true")) {
  	// This lets a locale with no country resolve; for example, "de" maps to de_DE.ISO-8859-1,
  	// because that is the only "de" row marked optional.
  	toCDE.put(mappings[i][LANG], mappings[i]);
      }
    }
  }

  /**
   * Returns null for a null locale or for any language and country pair missing from toCDE. For
   * example, Locale("de", "AT") builds the key "de_AT" and yields "de_AT.ISO-8859-1".
   */
  static String getCDELocale (Locale aLocale) {
    String key;
    String cdelocale = null;
    if (aLocale == null) return null;
    String lang = aLocale.getLanguage();
    String country = aLocale.getCountry();
    if (country == null || country.length() == 0)
      key = lang;  //for the locales without country
    else
      key = new String(new StringBuffer(lang).append("_")
		       .append(country).toString());
    // There is no fallback from "lang_COUNTRY" to "lang", so a locale such as fr_LU gives null
    // even though "fr" alone has an entry.
    String[] mapping = (String[])toCDE.get(key);
    if (mapping != null)
      cdelocale = mapping[CDE_LOCALE];
    if (Debug.on) {
      System.out.println(new StringBuffer("LocaleXlateTable.getCDELocale: ")
			 .append(key).append(" -> ").append(cdelocale)
			 .toString());
    }
    return cdelocale;
  }

  static String getCountry (String cdelocale) {
    String country = null;
    // Hashtable.get throws NullPointerException on a null key, so callers must pass a non-null
    // name here and in the other fromCDE lookups.
    String[] mapping = (String[])fromCDE.get(cdelocale);
    if (mapping != null)
      country = mapping[COUNTRY];
    if (Debug.on) {
      System.out.println(new StringBuffer("LocaleXlateTable.getCountry: ")
			 .append(cdelocale).append("->").append(country)
			 .toString());
    }
    return country;
  }

  public static String getEncoding (String cdelocale) {
    return getEncoding(cdelocale, false);
  }

  // Optional parameter for server side encoding processing
  public static String getEncoding (String cdelocale, boolean server) {
    String encoding = null;
    String[] mapping = (String[])fromCDE.get(cdelocale);
    if (mapping != null) {
      encoding = mapping[CLIENT_ENCODING];
      // With server set, ja_JP.EUC-JP gives EUC-JP instead of its client encoding ISO-2022-JP. A
      // row with a blank server column, such as de_DE.ISO-8859-1, keeps ISO-8859-1.
      if (server && !(mapping[SERVER_ENCODING].trim().equals(""))) {
        encoding = mapping[SERVER_ENCODING];
      }
    }
    if (Debug.on) {
      System.out.println(new StringBuffer("LocaleXlateTable.getEncoding: ")
			 .append(cdelocale).append("->").append(encoding)
			 .toString());
    }
    return encoding;
  }

  static String getLang (String cdelocale) {
    String lang = null;
    String[] mapping =  (String[])fromCDE.get(cdelocale);
    if (mapping != null)
      lang = mapping[LANG];
    if (Debug.on) {
      System.out.println(new StringBuffer("LocaleXlateTable.getLang: ")
			 .append(cdelocale).append("->").append(lang)
			 .toString());
    }
    return lang;
  }

  static boolean isCountryOptional (String cdelocale) {
    // Gives true only when the name is in the table and its optional column is exactly "true".
    String[] mapping = (String[])fromCDE.get(cdelocale);
    if (mapping != null ) {
      if (mapping[OPTIONAL].equals("true")) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
}
