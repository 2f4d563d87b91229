/*
 * Reads test categories and test units from the shared DatabaseHelper instance and returns them as
 * lists through LoadCallBackListenerOut. GetListLevel_ParentId returns the child categories of a
 * given category. GetListTest returns the units filed under a category, each holding the same
 * TestCategory object that was passed in. Each method closes its cursor and database, then calls
 * onSuccess once with whatever rows were built, possibly none.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.TestCategory;
import dictionary.english.spanish.model.entity.TestUnit;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;

import java.util.ArrayList;

public class BaiTestInterator {
    private Context context;

    public BaiTestInterator(Context context) {
        this.context = context;
    }

    public void GetListLevel_ParentId(TestCategory testCategory, final LoadCallBackListenerOut<ArrayList<TestCategory>> out) {
        ArrayList<TestCategory> list = new ArrayList<>();
        SQLiteDatabase database = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        }).getWritableDatabase();
        // Matches rows whose parent_id equals the given category's id, so passing one of the
        // returned items in again walks one level further down the tree.
        Cursor cursor = database.rawQuery("SELECT id,name,code,parent_id FROM test_category WHERE parent_id = " +testCategory.getId(), null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String code = cursor.getString(2);
                int parent_id = Integer.parseInt(cursor.getString(3));
                // Only name is decoded here; code is kept exactly as stored.
                String name_decode = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);

                TestCategory model = new TestCategory(id, name_decode,code, parent_id);
                list.add(model);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        database.close();
        out.onSuccess(list);
    }

    public void GetListTest(TestCategory testCategory, final LoadCallBackListenerOut<ArrayList<TestUnit>> out) {
        ArrayList<TestUnit> list = new ArrayList<>();
        SQLiteDatabase database = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        }).getWritableDatabase();
        // Units are matched by category_id and come back in table order, since the query has no
        // ORDER BY.
        Cursor cursor = database.rawQuery("SELECT id,category_id,title,code,content,type,score FROM test_unit WHERE category_id = " +testCategory.getId(), null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                Integer category_id = Integer.parseInt(cursor.getString(1));
                String title = cursor.getString(2);
                String code = cursor.getString(3);
                String content = cursor.getString(4);
                String type = cursor.getString(5);
                String score = cursor.getString(6);

                String title_decode = AES256Cipher.AES_Decode(title, Contants.KEY_CIPHER);
                String code_decode = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                // Title, code and content are decoded with the same key, while type and score stay
                // as stored strings. The last constructor argument is false for every unit.
                String content_decode = AES256Cipher.AES_Decode(content, Contants.KEY_CIPHER);

                TestUnit model = new TestUnit(id,testCategory,title_decode,code_decode,content_decode,type,score,false);
                list.add(model);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        database.close();
        out.onSuccess(list);
    }

}
