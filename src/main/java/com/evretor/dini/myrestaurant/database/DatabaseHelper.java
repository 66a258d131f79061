/*
 * Keeps a local SQLite copy of the restaurant's categories, menu items and taxes, plus the
 * customer's cart, and maps rows to and from the Category, MenuItem, CartItem and TaxItem models.
 * Menu rows are grouped by a PARENT_ID that the caller supplies on insert. Cart rows copy a menu
 * item's columns and are tied to it only by the food id. Image paths are stored with spaces
 * escaped, and the update*Path methods later rewrite them in place by matching the exact old
 * stored path. No insert checks for an existing row, so a refresh depends on callers clearing a
 * table before they fill it again.
 */
package com.evretor.dini.myrestaurant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evretor.dini.myrestaurant.model.CartItem;
import com.evretor.dini.myrestaurant.model.Category;
import com.evretor.dini.myrestaurant.model.MenuItem;
import com.evretor.dini.myrestaurant.model.TaxItem;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public DatabaseHelper(Context context)
    {
        // Opens version 1 of the database named MY_RESTAURANT_APP_DB. A higher number here would
        // run onUpgrade on existing installs, which wipes all four tables, including the cart.
        super(context, "MY_RESTAURANT_APP_DB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        String createCategoryTable = "CREATE TABLE TBL_CATEGORY(" +
                "CAT_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "FOOD_ID TEXT," +
                "TITLE TEXT," +
                "ITEM_IMAGE TEXT," +
                "ACTIVE_ON TEXT," +
                "ITEM_COUNT TEXT)";
        sqLiteDatabase.execSQL(createCategoryTable);

        String createMenuTable = "CREATE TABLE TBL_MENU(" +
                "MENU_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "MENU_FOOD_ID TEXT," +
                "MENU_TITLE TEXT," +
                "MENU_PRICE TEXT," +
                "MENU_DESCRIPTION TEXT," +
                "MENU_KITCHENID TEXT," +
                "MENU_IMAGE_1 TEXT," +
                "MENU_IMAGE_2 TEXT," +
                "MENU_VIDEO_URL TEXT," +
                "MENU_INGREDIENTS TEXT," +
                "PARENT_ID INTEGER)";
        sqLiteDatabase.execSQL(createMenuTable);

        // Cart rows repeat the menu columns instead of referencing TBL_MENU, so clearMenuAndTaxes
        // leaves the cart intact. MENU_ID here is the cart's own row id; rows are matched to menu
        // items through MENU_FOOD_ID.
        String createMyCartTable = "CREATE TABLE TBL_MY_CART(" +
                "MENU_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "MENU_FOOD_ID TEXT," +
                "MENU_TITLE TEXT," +
                "MENU_PRICE TEXT," +
                "MENU_DESCRIPTION TEXT," +
                "MENU_KITCHENID TEXT," +
                "MENU_IMAGE_1 TEXT," +
                "MENU_IMAGE_2 TEXT," +
                "MENU_VIDEO_URL TEXT," +
                "MENU_INGREDIENTS TEXT," +
                "MENU_ITEM_COUNT INTEGER," +
                "MENU_ITEM_NOTE TEXT)";
        sqLiteDatabase.execSQL(createMyCartTable);

        // TBL_TAXES has no key, so inserting the same tax list twice yields duplicate rows. The
        // four *_ENABLED columns hold 1 or 0.
        String createTaxesTable = "CREATE TABLE TBL_TAXES(TAX_ID INTEGER, TAX_NAME TEXT, TAX_PERCENT REAL, BILL_LABEL TEXT, " +
                "DINEIN_ENABLED INTEGER, TAKEOUT_ENABLED INTEGER, DELIVERY_ENABLED INTEGER, HOT_ENABLED INTEGER)";
        sqLiteDatabase.execSQL(createTaxesTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Drops every table whatever oldVersion and newVersion are, then rebuilds the empty
        // schema. Cached menu data and the cart are therefore lost on any upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TBL_CATEGORY");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TBL_MENU");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TBL_MY_CART");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TBL_TAXES");
        onCreate(sqLiteDatabase);
    }

    public void insertCategory(Category category)
    {
        // Writes the escaped path back into the caller's Category before storing it. The image
        // path must be non-null, because escapeSpaces calls replaceAll on it.
        category.setItemImage(escapeSpaces(category.getItemImage()));
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("FOOD_ID", category.getFoodId());
        contentValues.put("TITLE", category.getTitle());
        contentValues.put("ITEM_IMAGE", category.getItemImage());
        contentValues.put("ACTIVE_ON", category.getActiveOn());
        contentValues.put("ITEM_COUNT", category.getItemCount());
        db.insert("TBL_CATEGORY", null, contentValues);
        db.close();
    }


    public long countCategories()
    {
        // Counts rows by fetching every row and reading the cursor size. The int count is widened
        // to the long return type.
        String countQuery = "SELECT  * FROM TBL_CATEGORY";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    public void clearCategories()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Leaves TBL_MENU and TBL_TAXES untouched; those two tables are cleared together by
        // clearMenuAndTaxes.
        db.delete("TBL_CATEGORY", null, null);
    }

    public void loadCategories(ArrayList<Category> categories)
    {
        // Empties the caller's list first, so afterwards it mirrors the table. An empty table
        // leaves the list empty, because moveToFirst returns false. CAT_ID is not copied into the
        // model.
        categories.clear();
        String loadQuery = "SELECT * FROM TBL_CATEGORY";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(loadQuery, null);
        // moveToFirst guards the do/while so the body never runs on an empty cursor. The loop then
        // visits each row once, until moveToNext returns false.
        if(cursor.moveToFirst())
        {
            do {
                Category category = new Category();
                category.setFoodId(cursor.getString(cursor.getColumnIndex("FOOD_ID")));
                category.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
                category.setItemImage(cursor.getString(cursor.getColumnIndex("ITEM_IMAGE")));
                category.setActiveOn(cursor.getString(cursor.getColumnIndex("ACTIVE_ON")));
                category.setItemCount(cursor.getString(cursor.getColumnIndex("ITEM_COUNT")));
                categories.add(category);
            }while(cursor.moveToNext() == true);
        }
        cursor.close();
    }

    public void insertMenuItem(MenuItem menuItem, int parentId)
    {
        // Both image paths are escaped and written back into the caller's MenuItem before
        // insertion, so neither may be null.
        menuItem.setImage1(escapeSpaces(menuItem.getImage1()));
        menuItem.setImage2(escapeSpaces(menuItem.getImage2()));
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("MENU_FOOD_ID", menuItem.getFoodId());
        contentValues.put("MENU_TITLE", menuItem.getTitle());
        contentValues.put("MENU_PRICE", menuItem.getPrice());
        contentValues.put("MENU_DESCRIPTION", menuItem.getDescription());
        contentValues.put("MENU_KITCHENID", menuItem.getKitchenId());
        contentValues.put("MENU_IMAGE_1", menuItem.getImage1());
        contentValues.put("MENU_IMAGE_2", menuItem.getImage2());
        contentValues.put("MENU_VIDEO_URL", menuItem.getVideoUrl());
        contentValues.put("MENU_INGREDIENTS", menuItem.getIngredients());
        // parentId comes from the caller, not from the MenuItem. It is the value that
        // loadMenuItems, hasMenuItems and getMenuImage1List/getMenuImage2List filter on.
        contentValues.put("PARENT_ID", parentId);
        db.insert("TBL_MENU", null, contentValues);
        db.close();
    }

    /**
     * Menu and taxes are wiped together, so a refresh has to reinsert both. Categories and the
     * cart are not touched.
     */
    public void clearMenuAndTaxes()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_MENU", null, null);
        db.delete("TBL_TAXES", null, null);
    }

    public void loadMenuItems(ArrayList<MenuItem> menuItems, int parentId)
    {
        // Unlike loadCategories, this appends to the caller's list without clearing it, so two
        // calls on the same list repeat every item. parentId is an int, so the concatenated query
        // contains only digits and an optional minus sign.
        String loadQuery = "SELECT * FROM TBL_MENU WHERE PARENT_ID =" + parentId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(loadQuery, null);

        if(cursor.moveToFirst())
        {
            do {
                MenuItem menuItem = new MenuItem();
                menuItem.setFoodId(cursor.getString(cursor.getColumnIndex("MENU_FOOD_ID")));
                menuItem.setTitle(cursor.getString(cursor.getColumnIndex("MENU_TITLE")));
                menuItem.setPrice(cursor.getString(cursor.getColumnIndex("MENU_PRICE")));
                menuItem.setDescription(cursor.getString(cursor.getColumnIndex("MENU_DESCRIPTION")));
                menuItem.setKitchenId(cursor.getString(cursor.getColumnIndex("MENU_KITCHENID")));
                menuItem.setImage1(cursor.getString(cursor.getColumnIndex("MENU_IMAGE_1")));
                menuItem.setImage2(cursor.getString(cursor.getColumnIndex("MENU_IMAGE_2")));
                menuItem.setVideoUrl(cursor.getString(cursor.getColumnIndex("MENU_VIDEO_URL")));
                menuItem.setIngredients(cursor.getString(cursor.getColumnIndex("MENU_INGREDIENTS")));
                menuItems.add(menuItem);
            }while(cursor.moveToNext() == true);
        }
        cursor.close();
    }

    public MenuItem findMenuItem(String menuItemId)
    {
        MenuItem menuItem = null;
        // Reads only the first matching row and returns null when no row matches. MENU_FOOD_ID has
        // no unique constraint, so duplicate food ids resolve to whichever row SQLite returns
        // first.
        String loadQuery = "SELECT * FROM TBL_MENU WHERE MENU_FOOD_ID = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(loadQuery, new String[]{String.valueOf(menuItemId)});

        if(cursor.moveToFirst() && cursor.getCount() != 0)
        {
            menuItem = new MenuItem();
            menuItem.setFoodId(cursor.getString(cursor.getColumnIndex("MENU_FOOD_ID")));
            menuItem.setTitle(cursor.getString(cursor.getColumnIndex("MENU_TITLE")));
            menuItem.setPrice(cursor.getString(cursor.getColumnIndex("MENU_PRICE")));
            menuItem.setDescription(cursor.getString(cursor.getColumnIndex("MENU_DESCRIPTION")));
            menuItem.setKitchenId(cursor.getString(cursor.getColumnIndex("MENU_KITCHENID")));
            menuItem.setImage1(cursor.getString(cursor.getColumnIndex("MENU_IMAGE_1")));
            menuItem.setImage2(cursor.getString(cursor.getColumnIndex("MENU_IMAGE_2")));
            menuItem.setVideoUrl(cursor.getString(cursor.getColumnIndex("MENU_VIDEO_URL")));
            menuItem.setIngredients(cursor.getString(cursor.getColumnIndex("MENU_INGREDIENTS")));
        }
        cursor.close();

        return menuItem;
    }

    public boolean hasMenuItems(int parentId)
    {
        String loadQuery = "SELECT * FROM TBL_MENU WHERE PARENT_ID =" + parentId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(loadQuery, null);

        // Fetches all matching rows only to test whether at least one exists; a count of zero
        // returns false.
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //--------------- update menu item image paths

    public void updateMenuImage1Path(String destinationPath, String menuItemPath)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        destinationPath = "file://" + destinationPath;
        String statement = "UPDATE TBL_MENU SET MENU_IMAGE_1 = ? WHERE MENU_IMAGE_1 = ?";
        Log.i("pathpath", destinationPath + " and " + menuItemPath);
        db.execSQL(statement, new Object[]{destinationPath, menuItemPath});
    }

    public void updateMenuImage2Path(String destinationPath, String menuItemPath)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // Same rewrite as updateMenuImage1Path, applied to MENU_IMAGE_2.
        destinationPath = "file://" + destinationPath;
        String statement = "UPDATE TBL_MENU SET MENU_IMAGE_2 = ? WHERE MENU_IMAGE_2 = ?";
        Log.i("pathpath", destinationPath + " and " + menuItemPath);
        db.execSQL(statement, new Object[]{destinationPath, menuItemPath});
    }

    public void updateCategoryImagePath(String destinationPath, String categoryPath)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // Same rewrite for category images. The old path must equal the escaped value that
        // insertCategory stored; getCategoryImages returns exactly those values.
        destinationPath = "file://" + destinationPath;
        String statement = "UPDATE TBL_CATEGORY SET ITEM_IMAGE = ? WHERE ITEM_IMAGE = ?";
        Log.i("pathpath", destinationPath + " and " + categoryPath);
        db.execSQL(statement, new Object[]{destinationPath, categoryPath});
    }


    //---------------- my cart operations

    public void insertCartItem(MenuItem menuItem, int count)
    {
        // Unlike insertMenuItem, this stores image paths as given, without escaping, so a MenuItem
        // read from TBL_MENU keeps its already-escaped paths. The note starts as an empty string
        // for updateCartNote to replace. No check is made for an existing row, so adding the same
        // food id twice creates two rows.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("MENU_FOOD_ID", menuItem.getFoodId());
        contentValues.put("MENU_TITLE", menuItem.getTitle());
        contentValues.put("MENU_PRICE", menuItem.getPrice());
        contentValues.put("MENU_DESCRIPTION", menuItem.getDescription());
        contentValues.put("MENU_KITCHENID", menuItem.getKitchenId());
        contentValues.put("MENU_IMAGE_1", menuItem.getImage1());
        contentValues.put("MENU_IMAGE_2", menuItem.getImage2());
        contentValues.put("MENU_VIDEO_URL", menuItem.getVideoUrl());
        contentValues.put("MENU_INGREDIENTS", menuItem.getIngredients());
        contentValues.put("MENU_ITEM_COUNT", count);
        contentValues.put("MENU_ITEM_NOTE", "");
        db.insert("TBL_MY_CART", null, contentValues);
        db.close();
    }

    public void updateCartCount(String foodID, int count)
    {
        ContentValues values = new ContentValues();
        // Sets the count rather than adding to it, on every cart row with this food id. If no row
        // matches, nothing changes.
        values.put("MENU_ITEM_COUNT", count);
        this.getWritableDatabase().update("TBL_MY_CART", values, "MENU_FOOD_ID = ?", new String[]{foodID});
    }

    public void updateCartNote(String foodID, String note)
    {
        ContentValues values = new ContentValues();
        values.put("MENU_ITEM_NOTE", note);
        this.getWritableDatabase().update("TBL_MY_CART", values, "MENU_FOOD_ID = ?", new String[]{foodID});
    }

    public void removeCartItem(String foodID)
    {
        // Deletes every cart row for this food id in one call.
        this.getWritableDatabase().delete("TBL_MY_CART", "MENU_FOOD_ID = ?", new String[]{foodID});
    }

    public void clearCart()
    {
        this.getWritableDatabase().delete("TBL_MY_CART", null, null);
    }

    public void loadCart(ArrayList<CartItem> cartItems)
    {
        // Appends to the caller's list without clearing it. Each CartItem's id is the food id, not
        // the cart row id, and that is the value updateCartCount, updateCartNote and
        // removeCartItem use to find the row again.
        String loadQuery = "SELECT * FROM TBL_MY_CART";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(loadQuery, null);
        if(cursor.moveToFirst())
        {
            do {
                CartItem cartItem = new CartItem();
                cartItem.setQuantity(cursor.getInt(cursor.getColumnIndex("MENU_ITEM_COUNT")));
                cartItem.setImageUrl(cursor.getString(cursor.getColumnIndex("MENU_IMAGE_1")));
                cartItem.setName(cursor.getString(cursor.getColumnIndex("MENU_TITLE")));
                cartItem.setNote(cursor.getString(cursor.getColumnIndex("MENU_ITEM_NOTE")));
                cartItem.setPrice(cursor.getString(cursor.getColumnIndex("MENU_PRICE")));
                cartItem.setKitchenId(cursor.getString(cursor.getColumnIndex("MENU_KITCHENID")));
                cartItem.setId(cursor.getString(cursor.getColumnIndex("MENU_FOOD_ID")));
                cartItems.add(cartItem);
            }while(cursor.moveToNext() == true);
        }
        cursor.close();
    }

    public int getCartItemCount(String menuItemId)
    {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // When several rows share the food id, ORDER BY ... DESC LIMIT 1 returns the largest
        // count; for example, rows of 2 and 5 give 5. No matching row gives 0.
        String query = "SELECT MENU_ITEM_COUNT FROM TBL_MY_CART WHERE MENU_FOOD_ID = ? ORDER BY MENU_ITEM_COUNT DESC LIMIT 1";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(menuItemId)});
        if(cursor.moveToFirst() && cursor.getCount() != 0)
        {
            count = cursor.getInt(cursor.getColumnIndex("MENU_ITEM_COUNT"));
        }
        cursor.close();
        return count;
    }


    public int getCartTotalCount()
    {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT MENU_ITEM_COUNT FROM TBL_MY_CART";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.moveToFirst())
        {
            do {
                // Sums the counts of all cart rows; for example, rows of 2 and 3 give 5. An empty
                // cart returns 0.
                count = count + cursor.getInt(cursor.getColumnIndex("MENU_ITEM_COUNT"));
                Log.i("tttt", count + "");
            }while(cursor.moveToNext() == true);
        }
        cursor.close();
        return count;
    }


    public ArrayList<String> getCategoryImages()
    {
        ArrayList<String> images = new ArrayList<>();
        // Returns the stored, escaped paths in table order, duplicates included. They match
        // exactly what updateCategoryImagePath compares against.
        String query = "SELECT ITEM_IMAGE FROM TBL_CATEGORY";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.moveToFirst())
        {
            do {
                images.add(cursor.getString(cursor.getColumnIndex("ITEM_IMAGE")));
            }while(cursor.moveToNext() == true);
        }
        cursor.close();
        return images;
    }

    public ArrayList<String> getMenuImage1List(String parentId)
    {
        ArrayList<String> images = new ArrayList<>();
        // Lists the stored MENU_IMAGE_1 values of menu rows under this parentId, in the exact form
        // updateMenuImage1Path matches on.
        String query = "SELECT MENU_IMAGE_1 FROM TBL_MENU WHERE PARENT_ID = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(parentId)});
        if(cursor.moveToFirst())
        {
            do {
                images.add(cursor.getString(cursor.getColumnIndex("MENU_IMAGE_1")));
            }while(cursor.moveToNext() == true);
        }
        cursor.close();
        return images;
    }

    public ArrayList<String> getMenuImage2List(String parentId)
    {
        ArrayList<String> images = new ArrayList<>();
        // Same listing for MENU_IMAGE_2, matching what updateMenuImage2Path compares against.
        String query = "SELECT MENU_IMAGE_2 FROM TBL_MENU WHERE PARENT_ID = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(parentId)});
        if(cursor.moveToFirst())
        {
            do {
                images.add(cursor.getString(cursor.getColumnIndex("MENU_IMAGE_2")));
            }while(cursor.moveToNext() == true);
        }
        cursor.close();
        return images;
    }

    private String escapeSpaces(String path)
    {
        // replaceAll takes a regex, but a single space has no special meaning in one, so each
        // space becomes %20. For example, my dish.jpg becomes my%20dish.jpg. Other characters are
        // left as they are, and a null path throws NullPointerException.
        return path.replaceAll(" ", "%20");
    }

    public void insertTaxes(ArrayList<TaxItem> taxes)
    {
        // One writable handle serves every row and is closed after the loop. Each insert stands on
        // its own, and existing rows are kept, so clearMenuAndTaxes has to run first to avoid
        // duplicates.
        SQLiteDatabase db = this.getWritableDatabase();
        for(TaxItem taxItem: taxes)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("TAX_ID", taxItem.getTaxId());
            contentValues.put("TAX_NAME", taxItem.getTaxName());
            contentValues.put("TAX_PERCENT", taxItem.getTaxPercent());
            contentValues.put("BILL_LABEL", taxItem.getBillLabel());
            // Boolean values put into ContentValues are bound as 1 or 0. loadTaxes turns them back
            // into booleans by comparing with 1.
            contentValues.put("DINEIN_ENABLED", taxItem.isDineInEnabled());
            contentValues.put("TAKEOUT_ENABLED", taxItem.isTakeoutEnabled());
            contentValues.put("DELIVERY_ENABLED", taxItem.isDeliveryEnabled());
            contentValues.put("HOT_ENABLED", taxItem.isHotEnabled());
            db.insert("TBL_TAXES", null, contentValues);
        }
        db.close();
    }

    public ArrayList<TaxItem> loadTaxes()
    {
        ArrayList<TaxItem> taxes = new ArrayList<>();
        String loadQuery = "SELECT * FROM TBL_TAXES";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(loadQuery, null);
        if(cursor.moveToFirst())
        {
            do {
                TaxItem taxItem = new TaxItem();
                taxItem.setTaxId(cursor.getInt(cursor.getColumnIndex("TAX_ID")));
                taxItem.setTaxName(cursor.getString(cursor.getColumnIndex("TAX_NAME")));
                // TAX_PERCENT is a REAL column, so it is read back with getDouble.
                taxItem.setTaxPercent(cursor.getDouble(cursor.getColumnIndex("TAX_PERCENT")));
                taxItem.setBillLabel(cursor.getString(cursor.getColumnIndex("BILL_LABEL")));
                taxItem.setDineInEnabled(cursor.getInt(cursor.getColumnIndex("DINEIN_ENABLED")) == 1);
                taxItem.setTakeoutEnabled(cursor.getInt(cursor.getColumnIndex("TAKEOUT_ENABLED")) == 1);
                taxItem.setDeliveryEnabled(cursor.getInt(cursor.getColumnIndex("DELIVERY_ENABLED")) == 1);
                taxItem.setHotEnabled(cursor.getInt(cursor.getColumnIndex("HOT_ENABLED")) == 1);
                taxes.add(taxItem);
            }while(cursor.moveToNext() == true);
        }
        cursor.close();
        return taxes;
    }
}
