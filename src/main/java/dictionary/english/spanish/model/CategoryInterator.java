/*
 * Loads categories and their content rows from the shared DatabaseHelper instance and returns them
 * through LoadCallBackListenerOut. GetListCategory returns every category ordered by position,
 * each with a count of its content rows. GetListCategoryContent returns the rows belonging to one
 * category, each holding a reference to that Category. Neither method decodes any column; both
 * close the cursor and database and then call onSuccess once, even when the list is empty.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Category;
import dictionary.english.spanish.model.entity.CategoryContent;

import java.util.ArrayList;

public class CategoryInterator {
    private Context context;

    public CategoryInterator(Context context) {
        this.context = context;
    }

    public void GetListCategory(final LoadCallBackListenerOut<ArrayList<Category>> out) {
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
        ArrayList<Category> categoryArrayList = new ArrayList<>();
        // The correlated subquery counts the category_content rows for each category into the
        // browse column, so a category with no content gets 0 instead of being left out. Example:
        // three content rows with category_id 5 give browse 3 for category 5.
        String kq = "SELECT id,name,code,image,description,position, (SELECT COUNT(CT.id) FROM ";
        kq += "category_content AS CT ";
        kq += "WHERE category_id = C.id ";
        kq += ") AS browse FROM ";
        kq += "category AS C ";
        kq += "ORDER BY position ASC";
        Cursor cursor = database.rawQuery(kq, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                // Column indexes follow the order of the SELECT list above; reordering that list
                // means changing these indexes as well.
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String code = cursor.getString(2);
                String image = cursor.getString(3);
                String desc = cursor.getString(4);
                int position = Integer.parseInt(cursor.getString(5));
                int browse = Integer.parseInt(cursor.getString(6));
                Category model = new Category(id, name, code, image, desc, position, browse);
                categoryArrayList.add(model);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        database.close();
        out.onSuccess(categoryArrayList);
    }

    public void GetListCategoryContent(Category category, final LoadCallBackListenerOut<ArrayList<CategoryContent>> out) {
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
        ArrayList<CategoryContent> categoryArrayList = new ArrayList<>();
        String kq = "SELECT id,name,context FROM ";
        // Selects only rows of the given category, in table order, since there is no ORDER BY.
        kq += "category_content WHERE category_id = " + category.getId();
        Cursor cursor = database.rawQuery(kq, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String text_context = cursor.getString(2);
                // The third constructor argument is the empty string for every row; the text read
                // from the context column is passed last.
                CategoryContent model = new CategoryContent(id, name,"", category, text_context);
                categoryArrayList.add(model);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        database.close();
        out.onSuccess(categoryArrayList);
    }
}
