/*
 * Holds the app's fixed settings in static fields: server endpoints, request and result codes,
 * dictionary and table names, storage folder names and API login values.
 */
package dictionary.english.spanish.utils;

public class Contants {
    public static final String DOMAIN_ = "https://dictapi.example";
    /**
     * Every API_ field except the two more-app lists is built on DOMAIN, so changing DOMAIN_ moves
     * them all together. The trailing slash is added here, so the paths have none in front.
     */
    public static final String DOMAIN = DOMAIN_ + "/";

    /**
     * Unlike DOMAIN, these fields are not final and can be reassigned at run time; each is
     * computed once when the class is initialised.
     */
    public static String API_CHECK_VERSION = DOMAIN + "api/dictionaries/longman/version";
    public static String API_WORD_HOME = DOMAIN + "api/dictionaries/longmen/spanishes/homes";
    public static String API_WORD_DETAIL = DOMAIN + "api/dictionaries/longmen/spanishes/contents";
    public static String API_TRANSLATE = DOMAIN + "api/translates";
    public static String API_TRANSLATE_PLAY_MP3 = DOMAIN + "api/translates/mp3s";
    public static String API_CULTURE_DETAIL = DOMAIN + "api/cultures/longmen/contents";
    public static String API_COLLOCATIONS_DETAIL = DOMAIN + "api/collocations/contents";
    public static String API_THESAURUS_WORD_DETAIL = DOMAIN + "api/thesauruses/words/longmen/contents";

    public static String API_MORE_APP = "https://dictapi.example/api/moreapp/list";
    public static String API_MORE_APP_1 = "https://mainsite.example/api/moreapp/list";
    /**
     * The offline dictionary zip of the download screen, on its own files host.
     */
    public static String URL_DOWNLOAD_DICTIONARY = "https://files.example/resources/longman/static/japanese/english/english.zip";


    public static final String PACKAGE = "dictionary.english.spanish";
    public final static int REQUEST_CODE_CHANGE_DICTIONARY = 4567;
    public final static int RESULT_CODE_CHANGE_DICTIONARY = 4561;
    public final static int REQUEST_CODE_CONFIRM = 456;
    public final static int RESULT_CODE_CONFIRM = 1456;
    public static final int TOKEN_EXPIRES = 3600;
    // data setting
    public static final String TRANS_1 = "en";
    public static final String DICT_ENGLISH_12 = "english-spanish";
    public static final String DICT_ENGLISH_21 = "spanish-english";
    public static final String DICT_TABLE_1 = "word";
    public static final String DICT_TABLE_2 = "word_en";
    public static final String TRANS_2 = "sp";
    /**
     * Base puts files from getRecordFile(Context, String) under APP_FOLDER/record and the
     * timestamped ones under APP_FOLDER_RECORD, below either external storage or the app files
     * directory.
     */
    public static final String APP_FOLDER = "spanish.dict";
    public static final String APP_FOLDER_RECORD = "spanish.dict.record";

    public static final String APP_FANPAGE_ID = "YOUR_FANPAGE_ID";
    public static final String APP_LINK_WEBSITE = "https://website.example";
    public static final String APP_LINK_FANPAGE = "examplefanpage";
    public static final String EMAIL_DEVELOPER = "developer@mail.example";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String USERNAME = "api";
    public static final String PASSWORD = "YOUR_PASSWORD";
    public static final String GRANT_TYPE = "password";
    /**
     * KEY_CIPHER is not final, unlike the login values above it, so code can reassign it at run
     * time.
     */
    public static String KEY_CIPHER = "YOUR_CIPHER_KEY";
}
