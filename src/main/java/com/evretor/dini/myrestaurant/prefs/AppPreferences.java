/*
 * Wraps one private SharedPreferences file, MyRestaurantApp, with typed getters and setters for
 * restaurant details, the customer, notes, tax percentage, server address and several flags. Every
 * setter opens a new editor, writes one key and calls commit(), so the value is on disk before the
 * method returns. When a key has never been written, the getters return "", 0, 0.0f or false. All
 * instances read the same named file, so a value written through one instance is visible through
 * another.
 */
package com.evretor.dini.myrestaurant.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences
{
    public AppPreferences(Context context)
    {
        // MODE_PRIVATE keeps the file to this app. The key fields declared below are initialised
        // before this constructor body runs, as field initialisers always are.
        preferences = context.getSharedPreferences("MyRestaurantApp", Context.MODE_PRIVATE);
    }


    /**
     * These strings are the identifiers under which values are stored, so changing one leaves data
     * saved under the old name unreadable. The mail, phone and currency keys are written as
     * literals inside their methods instead.
     */
    private final String databaseVersionKey = "DatabaseVersion";
    private final String restaurantNameKey= "RestaurantName";
    private final String restaurantDescriptionKey = "RestaurantDescription";
    private final String restaurantAddressKey= "RestaurantAddress";
    private final String thresholdValueKey = "ThresholdValue";
    private final String backImgKey= "Back_img";
    private final String thanksImgKey= "Thanks_img";
    private final String restLogoKey= "RestLogo";
    private final String restThemeKey= "RestTheme";
    private final String serverSessionTokenKey= "ServerSessionToken";
    private final String waiterIdKey= "WaiterID";
    private final String tableIdKey= "TableID";
    private final String updateCallKey = "update_call";
    private final String loginCountKey = "logincount";
    private final String menuTableUpdateKey = "menuTableUpdate";
    private final String firstFragmentImageKey = "firstFragmentImage";
    private final String secondFragmentImageKey = "secongFragmentImage";
    private final String fragmentItemNameKey = "fragmentItemName";
    private final String fragmentItemDescriptionKey = "fragmentItemDescription";
    private final String titleCategoryKey = "titleCategory";
    private final String cartArrayListKey = "cartArrayList";
    private final String customerIdKey = "customerID";
    private final String customerNameKey = "customerName";
    private final String restStartTimeKey = "Rest_Start_time";
    private final String restEndTimeKey = "Rest_End_time";
    private final String cartMainNoteKey = "cartMainNote";
    private final String deliveryAddressKey = "deliveryAddress";
    private final String taxPercentageKey = "taxPercentage";
    private final String serverUrlKey = "ServerUrl";

    private SharedPreferences preferences;
    /**
     * Reassigned by every setter; no method relies on the editor left by an earlier call.
     */
    private SharedPreferences.Editor editor;

    public void setTaxPercentage(float taxPercentage)
    {
        editor = preferences.edit();
        editor.putFloat(taxPercentageKey, taxPercentage);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public float getTaxPercentage()
    {
        // Returns 0.0f until setTaxPercentage is first called.
        return preferences.getFloat(taxPercentageKey, 0.0f);
    }


    /**
     * Address of the restaurant's web service; each call appends its own "?method=...".
     */
    public String getServerUrl()
    {
        // The built-in default is returned only until setServerUrl stores a value. After that,
        // even a stored empty string is returned as is, not the default.
        return preferences.getString(serverUrlKey, "http://203.0.113.10/MyRestaurantAppAPI/webservices.php");
    }

    public void setServerUrl(String serverUrl)
    {
        editor = preferences.edit();
        editor.putString(serverUrlKey, serverUrl);
        editor.commit();
    }

    public String getCustomerName()
    {
        return preferences.getString(customerNameKey, "");
    }


    public void setLoginCount(int loginCount)
    {
        editor = preferences.edit();
        editor.putInt(loginCountKey, loginCount);
        editor.commit();
    }

    public void setCustomerName(String customerName)
    {
        editor = preferences.edit();
        editor.putString(customerNameKey, customerName);
        editor.commit();
    }

    /**
     * Flag names share a namespace with every other key in the file. A name such as update_call
     * reads and writes the same entry as setUpdateCall. Reading a key that holds a non-boolean
     * value throws ClassCastException.
     */
    public void setFlag(String flagName, boolean flag)
    {
        editor = preferences.edit();
        editor.putBoolean(flagName, flag);
        editor.commit();
    }

    public boolean getFlag(String flagName)
    {
        // An unknown flag name reads as false.
        return preferences.getBoolean(flagName, false);
    }

    public void setUpdateCall(boolean flag)
    {
        editor = preferences.edit();
        editor.putBoolean(updateCallKey, flag);
        editor.commit();
    }

    public String getDeliveryAddress()
    {
        return preferences.getString(deliveryAddressKey, "");
    }


    public void setDeliveryAddress(String deliveryAddress)
    {
        editor = preferences.edit();
        editor.putString(deliveryAddressKey, deliveryAddress);
        editor.commit();
    }


    public void setMenuTableUpdate(boolean flag)
    {
        editor = preferences.edit();
        editor.putBoolean(menuTableUpdateKey, flag);
        editor.commit();
    }

    public String getCartMainNote()
    {
        return preferences.getString(cartMainNoteKey, "");
    }



    public void setCartMainNote(String note)
    {
        editor = preferences.edit();
        editor.putString(cartMainNoteKey, note);
        editor.commit();
    }


    public String getMyRestaurantMail()
    {
        // This literal key has no constant, so the getter and the setter must keep the same
        // spelling.
        return preferences.getString("MyRestaurantMail", "");
    }

    public void setMyRestaurantMail(String MyRestaurantMail)
    {
        editor = preferences.edit();
        editor.putString("MyRestaurantMail", MyRestaurantMail);
        editor.commit();
    }


    public String getDatabaseVersion()
    {
        return preferences.getString(databaseVersionKey, "");
    }

    public void setDatabaseVersion(String databaseVersion)
    {
        editor = preferences.edit();
        editor.putString(databaseVersionKey, databaseVersion);
        editor.commit();
    }

    public String getMyRestaurantPhone()
    {
        // The key is written in lowercase here and in setMyRestaurantPhone; changing only one of
        // the two literals splits the getter from the setter.
        return preferences.getString("myrestaurantphone", "");
    }

    public void setMyRestaurantPhone(String MyRestaurantPhone)
    {
        editor = preferences.edit();
        editor.putString("myrestaurantphone", MyRestaurantPhone);
        editor.commit();
    }

    public String getRestStartTime()
    {
        return preferences.getString(restStartTimeKey, "");
    }

    public void setRestStartTime(String startTime)
    {
        editor = preferences.edit();
        editor.putString(restStartTimeKey, startTime);
        editor.commit();
    }


    public String getRestEndTime()
    {
        return preferences.getString(restEndTimeKey, "");
    }

    public void setRestEndTime(String restEndTime)
    {
        editor = preferences.edit();
        editor.putString(restEndTimeKey, restEndTime);
        editor.commit();
    }


    public String getCurrency()
    {
        // Currency is another literal key shared only by this getter and setCurrency.
        return preferences.getString("Currency", "");
    }

    public void setCurrency(String currency)
    {
        editor = preferences.edit();
        editor.putString("Currency", currency);
        editor.commit();
    }


    public String getRestaurantName()
    {
        return preferences.getString(restaurantNameKey, "");
    }

    public void setRestaurantName(String name)
    {
        editor = preferences.edit();
        editor.putString(restaurantNameKey, name);
        editor.commit();
    }


    public String getRestaurantAddress()
    {
        return preferences.getString(restaurantAddressKey, "");
    }

    public void setRestaurantDescription(String descr)
    {
        editor = preferences.edit();
        editor.putString(restaurantDescriptionKey, descr);
        editor.commit();
    }


    public String getCustomerId()
    {
        return preferences.getString(customerIdKey, "");
    }



    public void setRestaurantAddress(String address)
    {
        editor = preferences.edit();
        editor.putString(restaurantAddressKey, address);
        editor.commit();
    }

    public void setCustomerId(String customerId)
    {
        editor = preferences.edit();
        editor.putString(customerIdKey, customerId);
        editor.commit();
    }




    public boolean isUpdateCall()
    {
        // Reads the same key that setUpdateCall writes, and returns false until it is set.
        return preferences.getBoolean(updateCallKey, false);
    }


    public int getLoginCount()
    {
        // Returns 0 until setLoginCount is called. This class only stores the number, so any
        // counting up is left to callers.
        return preferences.getInt(loginCountKey, 0);
    }






    public void setTitleCategory(String titleCategory)
    {
        editor = preferences.edit();
        editor.putString(titleCategoryKey, titleCategory);
        editor.commit();
    }

    public String getTitleCategory()
    {
        // Returns an empty string until setTitleCategory stores a value.
        return preferences.getString(titleCategoryKey, "");
    }

    public void setFirstFragmentImage(String firstFragmentImage)
    {
        editor = preferences.edit();
        editor.putString(firstFragmentImageKey, firstFragmentImage);
        editor.commit();
    }

    public String getFirstFragmentImage()
    {
        return preferences.getString(firstFragmentImageKey, "");
    }



    public void setSecondFragmentImage(String secondFragmentImage)
    {
        editor = preferences.edit();
        editor.putString(secondFragmentImageKey, secondFragmentImage);
        editor.commit();
    }

    public String getSecondFragmentImage()
    {
        return preferences.getString(secondFragmentImageKey, "");
    }

    public void setFragmentItemName(String fragmentItemName)
    {
        editor = preferences.edit();
        editor.putString(fragmentItemNameKey, fragmentItemName);
        editor.commit();
    }

    public String getFragmentItemName()
    {
        return preferences.getString(fragmentItemNameKey, "");
    }


    public void setFragmentItemDescription(String fragmentItemDescription)
    {
        editor = preferences.edit();
        editor.putString(fragmentItemDescriptionKey, fragmentItemDescription);
        editor.commit();
    }

    public String getFragmentItemDescription()
    {
        return preferences.getString(fragmentItemDescriptionKey, "");
    }

}
