/*
 * Reads and writes per-user word data through repo, picking the table pair by comparing lang with
 * Contants.DICT_ENGLISH_12. Query methods build SQL, run it on repo's database and pass the
 * finished list to the callback before returning, so results arrive on the caller's thread. Word
 * rows go through ReadWords, which decodes the stored fields with AES256Cipher. The other methods
 * delegate to repo's own add, delete and update calls.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;

import dictionary.english.spanish.model.entity.Record;
import dictionary.english.spanish.model.entity.Topic;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;

import java.util.ArrayList;

/**
 * Favourite words, history, records, topic words and downloaded content. The direction
 * "english-spanish" uses the word table with favourite_es and recent_es, any other the word_en table
 * with favourite_se and recent_se.
 */
public class WordInterator extends Interator {

    public WordInterator(Context context) {
        super(context);
    }

    /**
     * Favourite words of the direction, the most recently added first.
     */
    public void GetListFavourite(String lang, final LoadCallBackListenerOut<ArrayList<Word>> out) {
        // Any lang other than DICT_ENGLISH_12 picks the second table pair. lang must not be null.
        boolean es = lang.equals(Contants.DICT_ENGLISH_12);
        // The column order must match ReadWords. The inner join leaves out favourites whose word
        // row is gone, and ORDER BY f.id DESC puts the latest added first.
        String sql = "SELECT w.id,w.word,w.spelling,w.bre,w.ame,w.status,w.code,w.type FROM "
                + (es ? Contants.DICT_TABLE_1 : Contants.DICT_TABLE_2) + " w JOIN "
                + (es ? "favourite_es" : "favourite_se") + " f ON w.id = f.word_id ORDER BY f.id DESC";
        out.onSuccess(ReadWords(repo.getWritableDatabase().rawQuery(sql, null)));
    }

    /**
     * The topic's words, read from the word table.
     */
    public void GetListWordTopic(Topic topic, final LoadCallBackListenerOut<ArrayList<Word>> out) {
        // Always reads the word table, whatever the direction. The topic id is bound as a
        // parameter, and t.id keeps the topic's stored order.
        String sql = "SELECT w.id,w.word,w.spelling,w.bre,w.ame,w.status,w.code,w.type FROM word w"
                + " JOIN topic_word t ON w.id = t.word_id WHERE t.topic_id = ? ORDER BY t.id";
        out.onSuccess(ReadWords(repo.getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(topic.getId())})));
    }

    /**
     * Rows in the column order id,word,spelling,bre,ame,status,code,type; spelling, bre, ame and code
     * are decoded. A row that fails ends the list.
     */
    private ArrayList<Word> ReadWords(Cursor cursor) {
        ArrayList<Word> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Columns 2, 3, 4 and 6 are stored encoded and are decoded with the shared key.
                // word (column 1) and type (column 7) are read as stored.
                String spelling = AES256Cipher.AES_Decode(cursor.getString(2), Contants.KEY_CIPHER);
                String bre = AES256Cipher.AES_Decode(cursor.getString(3), Contants.KEY_CIPHER);
                String ame = AES256Cipher.AES_Decode(cursor.getString(4), Contants.KEY_CIPHER);
                String code = AES256Cipher.AES_Decode(cursor.getString(6), Contants.KEY_CIPHER);
                // Fields that this query does not read are passed as empty strings.
                list.add(new Word(cursor.getInt(0), cursor.getString(1), code, cursor.getString(7), "", spelling,
                        bre, ame, "", "", cursor.getInt(5)));
            }
        } catch (Exception e) {
            // A read or decode failure stops the loop but keeps the words read so far, and the
            // cursor is still closed below.
            e.printStackTrace();
        }
        cursor.close();
        return list;
    }

    /**
     * Saved records (status 1), the newest first.
     */
    public void GetListRecord(final LoadCallBackListenerOut<ArrayList<Record>> out) {
        ArrayList<Record> list = new ArrayList<>();
        // Rows with status 0, still being recorded, are left out, and id DESC puts the newest
        // first.
        Cursor cursor = repo.getWritableDatabase().rawQuery(
                "SELECT id,name,path,duration,status,created FROM record WHERE status = 1 ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            list.add(new Record(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(5)));
        }
        cursor.close();
        out.onSuccess(list);
    }

    /**
     * Records the word as the newest of the direction's history.
     */
    public void SaveRecentSearchWord(String lang, int word_id) {
        if (lang.equals(Contants.DICT_ENGLISH_12)) {
            repo.addRecentES(word_id);
        } else {
            repo.addRecentSE(word_id);
        }
    }

    /**
     * Clears only the favourites of the chosen direction.
     */
    public void DeleteAllFavorites(String lang) {
        if (lang.equals(Contants.DICT_ENGLISH_12)) {
            repo.DeleteAllFavoritesES();
        } else {
            repo.DeleteAllFavoritesSE();
        }
    }

    /**
     * Clears only the history of the chosen direction.
     */
    public void DeleteAllHistory(String lang) {
        if (lang.equals(Contants.DICT_ENGLISH_12)) {
            repo.DeleteAllHistoryES();
        } else {
            repo.DeleteAllHistorySE();
        }
    }

    /**
     * Stores a downloaded content for the word with this id and marks it as held locally (status 1).
     */
    public void ID(int id, String context, final LoadCallBackListenerOut<Word> out) {
        // The callback gets a Word that carries only the id and content set here.
        Word word = new Word();
        word.setId(id);
        word.setContext(context);
        // Always writes to the first dictionary table, whatever the direction. "1" is the status
        // stored with the content.
        repo.UpdateContent(Contants.DICT_TABLE_1, word, "1");
        out.onSuccess(word);
    }
}
