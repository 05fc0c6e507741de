/*
 * Keeps user settings as key/value rows in the SQLite table userSettings, reached through a shared
 * DatabaseManager, and stores the results of storefront user lookups there. A lazily created
 * static instance from getInstance is used by the static helpers: initAllDefaultSettings seeds the
 * rows, updateSettings rewrites values and the boolean checks read a value and compare it with
 * "TRUE". updateSettings runs an SQL UPDATE, so a key must first be seeded by
 * initAllDefaultSettings or addRow before it can hold a value. The user-info methods call the
 * storefront through executeSync and, when a status comes back, save USER_ID and MSISDN.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UserInfoRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.models.OneSignalNotificationDTO;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserSettingsDataSource
{

    private     String[]                        allColumns                  = { "_id",
                                                                                    "key",
                                                                                    "value"};
    /**
     * Static, so each constructor call replaces the manager that every instance and the static
     * helpers use.
     */
    private static	DatabaseManager			dbManager;
    /**
     * Lazily created by getInstance and then reused by every static helper.
     */
    public static UserSettingsDataSource        dataSource = null;
    private static final Logger               sLogger                     = Logger.getLogger(UserSettingsDataSource.class);

	public UserSettingsDataSource(Context context)
	{
		dbManager = DatabaseManager.getInstance(context);
	}
	
	/**
	 * Values are blanked to "" rather than deleted, so the rows stay in place for later
	 * updateSettings calls.
	 */
	public static void clearAllUserSetting(Context context)
	{		
	    UserSettingsDataSource dataSource = getInstance(context);
	    UserSettings alreadyExplored = dataSource.getUserSettings("SKIPPED_REG");

	    // The match ignores case, so "true" also counts as skipped. In that case the user's other
	    // values are kept and only the subscription flag is blanked.
	    if (!alreadyExplored.getValue().equalsIgnoreCase("TRUE"))
	    {
            dataSource.updateSettings(new UserSettings("token", ""));
            dataSource.updateSettings(new UserSettings("IS_USER_SUBSCRIBED", ""));
            dataSource.updateSettings(new UserSettings("MSISDN", ""));
            dataSource.updateSettings(new UserSettings("APP_SIM_ID", ""));
            dataSource.updateSettings(new UserSettings("RBT_STATUS", ""));
            dataSource.updateSettings(new UserSettings("SKIPPED_REG", ""));
            dataSource.updateSettings(new UserSettings("IS_TIM", ""));
            dataSource.updateSettings(new UserSettings("ALREADY_EXPLORED", ""));
            dataSource.updateSettings(new UserSettings("IS_VISITED_TOUR", ""));
            dataSource.updateSettings(new UserSettings("USER_ID", ""));
            dataSource.updateSettings(new UserSettings("PUSH_USER_ID", ""));
            dataSource.updateSettings(new UserSettings("ALL_NOTIFICATIONS", ""));
            dataSource.updateSettings(new UserSettings("EOCN_NOTIFICATIONS", ""));
            dataSource.updateSettings(new UserSettings("APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST", ""));
            sLogger.v(" CLEARED ALL THE USER SETTINGS");
        } else {
	    	sLogger.v("SKIPPED REG FLOW");
	    	sLogger.v(" NOT CLEARED ALL THE USER SETTINGS");
	    	dataSource.updateSettings(new UserSettings("IS_USER_SUBSCRIBED", ""));
	    }
	}
	
	/**
	 * The context is used only on the first call, which creates the shared instance.
	 */
	public static UserSettingsDataSource getInstance(Context context)
	{
    	if(dataSource == null)
    	{
        	dataSource = new UserSettingsDataSource(context);		        	        	
        }  
		return dataSource;
	}
     	
	public static void initAllDefaultSettings(Context context)
	{
	    UserSettingsDataSource dataSource = getInstance(context);
        // APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST marks that the defaults have been seeded. It is
        // added last, so an interrupted run is seeded again next time.
        if (!dataSource.checkIfRowExists("userSettings", "key",
                                         "APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST")) {
            sLogger.v("INITIALIZING THE DEFAULT USER SETTINGS ");
            // addRow skips keys that are already present, so the second IS_TIM below only logs
            // "Already Inserted". SILENT_PROFILE_NOTIFICATIONS is the only key seeded with a value
            // ("TRUE").
            dataSource.addRow(new UserSettings("IS_TIM", ""));
            dataSource.addRow(new UserSettings("token", ""));
            dataSource.addRow(new UserSettings("IS_USER_SUBSCRIBED", ""));
            dataSource.addRow(new UserSettings("MSISDN", ""));
            dataSource.addRow(new UserSettings("APP_SIM_ID", ""));
            dataSource.addRow(new UserSettings("RBT_STATUS", ""));
            dataSource.addRow(new UserSettings("SKIPPED_REG", ""));
            dataSource.addRow(new UserSettings("IS_TIM", ""));
            dataSource.addRow(new UserSettings("ALREADY_EXPLORED", ""));
            dataSource.addRow(new UserSettings("IS_VISITED_TOUR", ""));
            dataSource.addRow(new UserSettings("USER_ID", ""));
            dataSource.addRow(new UserSettings("PUSH_USER_ID", ""));
            dataSource.addRow(new UserSettings("ALL_NOTIFICATIONS", ""));
            dataSource.addRow(new UserSettings("EOCN_NOTIFICATIONS", ""));
            dataSource.addRow(new UserSettings("SILENT_PROFILE_NOTIFICATIONS", "TRUE"));
            dataSource.addRow(new UserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP", ""));
            dataSource.addRow(new UserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME", ""));
            dataSource.addRow(new UserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME", ""));
            dataSource.addRow(new UserSettings("APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST", ""));
        }
        else
        {
            sLogger.v(" DEFAULT USER SETTINGS ARE ALREADY SET");
        }
	}
		
	/**
	 * Existing keys are never overwritten, and the value passed in is ignored for them. Use
	 * updateSettings to change a value.
	 */
	public void addRow(UserSettings usrSetting)
	{
		SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("key", usrSetting.getKey());
        values.put("value", usrSetting.getValue());

         // Inserting Row
        if(!checkIfRowExists("userSettings", "key", usrSetting.getKey()))
        {
	       long rowID = database.insert("userSettings", null, values);
	       // SQLiteDatabase.insert returns -1 on failure, so a positive row id means the row was
	       // written.
	       if(rowID > 0)
	        		sLogger.v("Insert userSettings Key: " + usrSetting.getKey() + " Value: " + usrSetting.getValue());
	        else
	        		sLogger.e("Error in Insert userSettings Key: " + usrSetting.getKey() + " Value: " + usrSetting.getValue());
    	}
    	else
        {
        		sLogger.v("Already Inserted userSettings Key: " + usrSetting.getKey() + " Value: " + usrSetting.getValue());
        }
	}

    /**
     * The table and field names are placed into the SQL text as given, and only the value is
     * passed as a bound argument. Returns true when at least one row matches.
     */
    public boolean checkIfRowExists(String tableName, String whereFieldName, String whereFieldValue)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from " + tableName + " where " + whereFieldName + " = ?",
                new String[] { String.valueOf(whereFieldValue) });
        boolean rowExists;

        if (cursor.getCount() > 0)
        {
            rowExists = true;
            cursor.close();
        } else
        {
            rowExists = false;
            cursor.close();
        }

        return rowExists;
    }

	public boolean checkIfSubscribed(Context context)
	{
		// True only when IS_USER_SUBSCRIBED holds "TRUE" in any letter case. An empty or other
		// value gives false.
		return isUserSubscribed("IS_USER_SUBSCRIBED");
	}
	
	public boolean checkIfUserExplored(Context context)
	{
		// Uses the same "TRUE" test, applied to ALREADY_EXPLORED.
		return isRegistrationSkipped("ALREADY_EXPLORED");
	}
	
	public boolean checkIfUserRegistered(Context context)
	{
		// The non-short-circuit | reads both keys every time. For example, SKIPPED_REG = "TRUE"
		// with IS_USER_SUBSCRIBED = "" still gives true.
		return isRegistrationSkipped("SKIPPED_REG") | isUserSubscribed("IS_USER_SUBSCRIBED");
	}

    public void close()
    {
        // Closes the shared manager, which also affects the singleton and every other holder of
        // dbManager.
        dbManager.close();
    }
    
    public void deleteUserSettings(Context context)
	{
    	 SQLiteDatabase database = getWritableDatabase();
    	 // A null where clause deletes every row, including the
    	 // APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST marker. Updates then change nothing until
    	 // initAllDefaultSettings seeds the rows again.
    	 database.delete("userSettings", null, null);
	}
		
	/**
	 * Reads the key from column 1 and the value from column 2 of each row. On SQLException it
	 * returns the rows collected so far, and the finally block always closes the cursor.
	 */
	public List<UserSettings> getAllUserSettings()
	{
		List<UserSettings> userSettings = new ArrayList<UserSettings>();
		Cursor cursor = null;
		try
		{
			String selectQuery = "SELECT  * FROM userSettings";
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);

			if(cursor.moveToFirst())
			{
				do
				{
					UserSettings usrSettings = new UserSettings();
					System.out.println(" Key: " + cursor.getString(1) + " value: " + cursor.getString(2));
					usrSettings.setKey(cursor.getString(1));
					usrSettings.setValue(cursor.getString(2));
					userSettings.add(usrSettings);
				}
				while(cursor.moveToNext());
			}
		}

		catch(SQLException exception)
		{
			exception.printStackTrace();
		} finally
		{
			if(cursor != null)
				cursor.close();
		}
		return userSettings;
	}

    public SQLiteDatabase getReadableDatabase() throws SQLException
    {
        return dbManager.getReadableDatabase();
    }

	/**
	 * Fetches a token for the msisdn, then the user info for that token. Returns true only if the
	 * token is non-null, the user has no error response and saveUserInfoResponse returns a
	 * non-null result, meaning the user has a status.
	 */
	public boolean getUserInfoRequest(String msisdn, Context context)
	{
		AuthenticationTokenRequestSync tokenRequestSync = AuthenticationTokenRequestSync.newRequest().
											msisdn(msisdn).
											storeId(Integer.toString(Configuration.getStorefrontID())).
											build(context);
		
		AuthenticationToken xAuthToken = tokenRequestSync.executeSync();
		
		String token = xAuthToken.getToken();
        boolean isNewAccount = false;

        // When the token is null the info request is never made and false is returned.
        if(token != null)
		{
            UserInfoRequest userInfoRequest = UserInfoRequest.newRequest().
                    token(token).
                    storeId(Integer.toString(Configuration.getStorefrontID())).
                    build(context);
			
			UserDTO user = userInfoRequest.executeSync();

			if(user.getErrorResponse() == null)
			{
                if(saveUserInfoResponse(user, context) != null)
				{
                    isNewAccount = true;
				}
                else
				{
                    isNewAccount = false;
				}
			}
			else
			{
                isNewAccount = false;
			}
		}
        return isNewAccount;
	}
	
	/**
	 * Does the same as getUserInfoRequest but starts from a token the caller already has, so only
	 * one storefront call is made.
	 */
	public boolean getUserInfoRequestSplash(String token, Context context)
	{
		UserInfoRequest userInfoRequest = UserInfoRequest.newRequest().
										token(token).
										storeId(Integer.toString(Configuration.getStorefrontID())).
										build(context);
		
		boolean isNewAccount= false;

		UserDTO user = userInfoRequest.executeSync();

		if(user.getErrorResponse() == null)
		{
			if(saveUserInfoResponse(user, context) != null)
				isNewAccount = true;
			else
				isNewAccount = false;
		}
		else
		{
			isNewAccount = false;
		}
		return isNewAccount;
	}
	
	/**
	 * Never returns null. For a missing key it returns the empty UserSettings from the no-arg
	 * constructor, and when keys repeat only the first matching row is read.
	 */
	public UserSettings getUserSettings(String key)
	{
		UserSettings usrSetting = new UserSettings();
		SQLiteDatabase db = getReadableDatabase();
		
		String selectQuery = "select * from userSettings where key = ?";
	
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(key) });   
				
	    if (cursor != null && cursor.getCount() > 0) 
	    {   
	        cursor.moveToFirst();   
	        String tempKey = cursor.getString(1);
	        String value = cursor.getString(2);
	    
	        sLogger.v(" Reading userSettings Key: " + tempKey + " Value: " + value);
	        usrSetting = new UserSettings(tempKey, value);
	    }   
	    
	    // The cursor is closed on both paths. The query's cursor is used without a null check
	    // further down.
	    cursor.close();
	   
		return usrSetting;
	}

    public SQLiteDatabase getWritableDatabase() throws SQLException
    {
        return dbManager.getWritableDatabase();
    }

	/**
	 * Shared "TRUE" test behind every boolean check. Because getUserSettings never returns null,
	 * the null guard below always passes.
	 */
	public boolean isRegistrationSkipped(String key)
	{
		boolean result = false;
		UserSettings skipReg = getUserSettings(key);
		
		if(skipReg != null)
		{
			String tempKey = skipReg.getKey();
			String value = skipReg.getValue();

			if(value.equalsIgnoreCase("TRUE"))
			{
				result = true;
				sLogger.v("Is Reg Skipped userSettings Key: " + tempKey + " Value: " + value);
			}
		}
		return result;
	}

	public boolean isUserSubscribed(String key)
	{
		return isRegistrationSkipped(key);
	}

	//save user response to sqlite database
	public UserDTO saveUserInfoResponse(UserDTO response, Context context)
	{
		//Set application level instance
		BaselineApp mBaselineApp  = BaselineApp.getApplication();
		mBaselineApp.setUser(response);
		
		String rbtStatus = response.getStatus();
		String token = null;
		String msisdn = response.getMSISDN();
		// A null status counts as failure: nothing is written and null is returned. Otherwise the
		// response ID is stored as USER_ID along with the MSISDN.
		if(rbtStatus  != null)
		{
			token = response.getID();
			sLogger.i("User RBT ID @ "+token);
			updateSettings(new UserSettings("USER_ID",token));
			updateSettings(new UserSettings("MSISDN",msisdn));
		}
		else
		{
			response = null;
		}
		
		return response;
	}

	//update a row of user settings
	public int updateSettings(UserSettings usrSetting)
	{		
		SQLiteDatabase db = getWritableDatabase();
		String value = usrSetting.getValue();
		// Several active-like statuses are collapsed into one stored value. For example, "grace"
		// or "activationpending" is stored as ACTIVE's string, while any other status is stored
		// unchanged.
		if(usrSetting.getKey().equalsIgnoreCase("RBT_STATUS"))
		{
			if(value.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) ||
				value.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()) ||
				value.equalsIgnoreCase(Constants.RbtStatus.GRACE.toString()) ||
				value.equalsIgnoreCase(Constants.RbtStatus.ACTIVATION_CALLBACK_PENDING.toString()))
			{
				value = Constants.RbtStatus.ACTIVE.toString();
			}
		}
		ContentValues contentValues = new ContentValues();  
		contentValues.put("key", usrSetting.getKey());
		contentValues.put("value", value);
				
		int row = db.update("userSettings", contentValues, "key = ?", new String[] { usrSetting.getKey()});
		// The push tags are updated after the row is written. The language tag receives the value
		// as passed in, and a change to IS_USER_SUBSCRIBED refreshes the user-type tag.
		if(usrSetting.getKey()!=null && usrSetting.getKey().equalsIgnoreCase("APP CONTENT_LANGUAGE_DISPLAY_NAME")){
			OneSignalNotificationDTO.setOneSignalContentLanguageTag(Utils.mContext, usrSetting.getValue());
		}else if(usrSetting.getKey() != null && usrSetting.getKey().equalsIgnoreCase("IS_USER_SUBSCRIBED")){
			OneSignalNotificationDTO.setOneSignalUserTypeTag(Utils.mContext);
		}	
		sLogger.v("Updating userSettings Key: " + usrSetting.getKey() + " Value: " + usrSetting.getValue());
		sLogger.v("Rows Updated " + row);
		return row;
	}
}
