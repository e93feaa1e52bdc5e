/*
 * Keeps a local SQLite store of gateway devices, their child devices, sub-device and sub-input
 * names, curtain settings and Conotec device records, and serves small read and write calls on it.
 * Database is a lazily created singleton whose static _db handle is opened once through
 * Open(context), and every query method uses _db directly, so Open must run before any of them.
 * Opening goes through the inner SQLiteOpenHelper, which builds the whole schema in onCreate on a
 * fresh install or patches an older one in onUpgrade, keyed on the stored version number. Reads
 * return null, 0 or an empty map when no row matches, and writes hand straight off to insert,
 * update or delete without checking their results.
 */
package com.veldanex.nemoahn.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-instance data besides the helper; the open connection lives in the static _db
 * field, so every instance shares it.
 */
public class Database {

    //DB
    private DatabaseHelper mDBHelper;
    /**
     * File name given to the helper; changing it opens a new, empty file and leaves the old data
     * where it was.
     */
    private final static String DATABASE_NAME = "nemoahn.db";
    /**
     * A version bump needs a new case in onUpgrade for the previous number, and the new step must
     * be appended to every older case as well, the way MODEL was added to each case.
     */
    private final static int DATABASE_VERSION = 13;

    /*DB 버전 업그레이드 규칙*/
    /*
    * 위에 DB Version이 신규버전
    * onUpdgrade 부분을 참고하세요
    * */

    private static Database _instance = null;
    /**
     * Static and public, null until Open succeeds; all query methods dereference it without a
     * check, so calling them before Open throws a NullPointerException.
     */
    public static SQLiteDatabase _db;

    /**
     * Creates the instance on the first call and returns that same instance afterwards; it does
     * not open the database, which still takes a separate Open call.
     */
    public static Database getInstance() {
        if (_instance == null) {
            synchronized (Database.class) {
                _instance = new Database();
            }
        }
        return _instance;
    }

    public Database() {
        super();
    }

    /**
     * Opens only while _db is null. Once _db is set, later calls return at once even if that
     * handle was closed, because this check looks only for null.
     */
    public void Open(Context context) {
        if (_db == null) {
            _open(context);
        }
    }

    /**
     * getWritableDatabase creates the file if needed and runs onCreate or onUpgrade before
     * returning, so the schema matches version 13 by the time _db is assigned.
     */
    private void _open(Context context) {
        if (_db == null || !_db.isOpen()) {
            mDBHelper = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
            _db = mDBHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the handle but keeps the reference in _db, so a later Open call will not reopen it.
     */
    private void _close() {
        if (_db.isOpen())
            _db.close();
    }

    /**
     * Inner helper whose Query* methods each issue one schema step, so onCreate and the upgrade
     * cases can share the same statements.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        // Helper 구현부

        public DatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
            super(context, name, factory, version);
        }

        // 테이블 생성
        @Override
        public void onCreate(final SQLiteDatabase db) {

            // <스마트홈 장치>
            StringBuilder sb = new StringBuilder();
            // BUDDY_DEVICE has USER as its primary key, so it holds at most one row per user.
            sb.append("CREATE TABLE ");                                                             //Create Table tableName
            sb.append("BUDDY_DEVICE");
            sb.append(" ( ");
            sb.append("USER").append(" TEXT PRIMARY KEY, ");                                        // 사용자 Token     (Text)             Primary key
            sb.append("NAME").append(" TEXT NOT NULL, ");                                           // 사용자 Name      (Text)
            sb.append("TYPE").append(" STRING, ");                                                  // 장치 Type        (String)
            sb.append("HW_VER").append(" STRING, ");                                                // 장치 HW          (String)
            sb.append("SW_VER").append(" STRING, ");                                                // 장치 SW          (String)
            sb.append("BUILDCODE").append(" INTEGER NOT NULL, ");                                   // Buidecode        (Int)
            // MODEL is created here for fresh installs. Upgraded databases get it through
            // QueryAlterColumn_BuddyModel instead.
            sb.append("MODEL").append(" STRING ");                                                  // 장치 Model       (String)
            sb.append(")");
            // A SQL error here throws out of getWritableDatabase. The helper runs onCreate inside
            // a transaction, so none of the tables are left half-built.
            db.execSQL(sb.toString());                   //Table query 생성

            // <게이트웨이 하위장치>
            sb = new StringBuilder();
            sb.append("CREATE TABLE ");                                                             //Create Table tableName
            sb.append("GATEWAY_CHILDDEVICE");
            sb.append(" ( ");
            sb.append("USER").append(" TEXT NOT NULL, ");                                           // 사용자 Token     (Text)
            sb.append("TYPE").append(" STRING NOT NULL, ");                                         // 장치 Type(String)
            sb.append("IDX").append(" INTEGER NOT NULL, ");                                         // 장치 IDX(Int)
            sb.append("NAME").append(" TEXT NOT NULL, ");                                           // 하위 장치 이름(String)
            sb.append("DEVID").append(" TEXT NOT NULL, ");                                          // Id(String)
            // The composite key allows one child device per user, type and index; inserting the
            // same triple again fails.
            sb.append("PRIMARY KEY (USER, TYPE, IDX)");
            sb.append(" )");
            db.execSQL(sb.toString());                                          //Table query 생성

            // <스마트 외기 장치>
            sb = new StringBuilder();
            sb.append("CREATE TABLE ");                                                             //Create Table tableName
            sb.append("SUB_DEVICE");
            sb.append(" ( ");
            sb.append("USER").append(" TEXT NOT NULL, ");                                           // 사용자 Token     (Text)
            sb.append("TYPE").append(" STRING NOT NULL, ");                                         // 장치 Type(String)
            sb.append("IDX").append(" INTEGER NOT NULL, ");                                         // 장치 IDX(Int)
            sb.append("SUB_IDX").append(" INTEGER NOT NULL, ");                                     // Segment IDX(Int)
            sb.append("NAME").append(" TEXT NOT NULL, ");                                           // Segment 이름(String)
            // SUB_DEVICE is keyed down to SUB_IDX, so one device index can hold many named sub
            // entries.
            sb.append("PRIMARY KEY (USER, TYPE, IDX, SUB_IDX)");
            sb.append(" )");
            db.execSQL(sb.toString());

            // <블라인드, 커튼 정보>
            QueryCreateTable_CurtainMap(db);

            // <코노텍 장치>
            QueryCreateTable_Conotec(db);

            // 온도 옵셋 컬럼 추가
            QueryAlterColumn_TempOffset(db);

            // Sub Input Table(EGM3500 입력부)
            QueryCreateTable_DeviceSubInput(db);

            // 온도 타입 컬럼 추가
            QueryAlterColumn_ThermometerType(db);
        }

        // 이전 버전별 테이블/컬럼 추가
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Logs the stored and target versions before the schema is changed, as a trace of
            // which case below runs.
            Log.d("TAG", "oldVersion=" + oldVersion + ", newVersion=" + newVersion);

            Log.d("TAG", "oldVersion=" + oldVersion + ", newVersion=" + newVersion);

            // Runs only the branch for the exact stored version, and each branch ends in break.
            // The only shared path is 3, 2 and 1, which run the same step. For example, oldVersion
            // 8 adds the temperature offset columns, creates SUB_INPUT, adds THERMOMETER_TYPE and
            // MODEL. oldVersion 7 creates CONOTEC_DEVICE, adds the offset columns, creates
            // SUB_INPUT, adds THERMOMETER_TYPE and MODEL.
            // Any version not listed, including 13, changes nothing.
            switch (oldVersion) {
                // Coming from 12, MODEL is the only missing piece, since every other step was
                // already applied by version 12.
                case 12:
                    //BuddyDevice 테이블에 모델명 추가
                    QueryAlterColumn_BuddyModel(db);
                    break;
                case 11:
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    // From 11, SUB_INPUT already exists. Only THERMOMETER_TYPE and MODEL are added.
                    break;

                // Before 11, SUB_INPUT is missing, so it is created before the two column
                // additions.
                case 10:
                    QueryCreateTable_DeviceSubInput(db);
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    break;

                // Coming from 9, the steps are the same as from 10.
                case 9:
                    QueryCreateTable_DeviceSubInput(db);
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    break;

                // From 8, GATEWAY_CHILDDEVICE still lacks the two offset columns, so they are
                // added first.
                case 8:
                    QueryAlterColumn_TempOffset(db);
                    QueryCreateTable_DeviceSubInput(db);
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    break;

                // Version 7 has no CONOTEC_DEVICE table, so it is created before the later steps.
                case 7:
                    QueryCreateTable_Conotec(db);
                    QueryAlterColumn_TempOffset(db);
                    QueryCreateTable_DeviceSubInput(db);
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    break;

                case 6:
                    QueryAlterColumn_CurtainSmartecChecked(db);
                    QueryCreateTable_Conotec(db);
                    QueryAlterColumn_TempOffset(db);
                    QueryCreateTable_DeviceSubInput(db);
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    // Version 6 already has the BATCH_CHECK column. Only SMARTEC_CHECK is added,
                    // followed by CONOTEC_DEVICE, the offset columns, SUB_INPUT, THERMOMETER_TYPE and MODEL.
                    break;

                // Version 5 has GATEWAY_JSCURTAIN without either flag column, so BATCH_CHECK and
                // SMARTEC_CHECK are both added before the common tail.
                case 5:
                    QueryAlterColumn_CurtainBatchChecked(db);
                    QueryAlterColumn_CurtainSmartecChecked(db);
                    QueryCreateTable_Conotec(db);
                    QueryAlterColumn_TempOffset(db);
                    QueryCreateTable_DeviceSubInput(db);
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    break;

                // Version 4 has no curtain table. QueryCreateTable_CurtainMap builds it with both
                // flag columns already in place, so neither curtain ALTER runs here.
                case 4:
                    QueryCreateTable_CurtainMap(db);
                    QueryCreateTable_Conotec(db);
                    QueryAlterColumn_TempOffset(db);
                    QueryCreateTable_DeviceSubInput(db);
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    break;

                // Versions 3, 2 and 1 share one path.
                case 3:
                case 2:
                case 1:
                    QueryCreateTable_CurtainMap(db);
                    QueryCreateTable_Conotec(db);
                    QueryAlterColumn_TempOffset(db);
                    QueryCreateTable_DeviceSubInput(db);
                    QueryAlterColumn_ThermometerType(db);
                    QueryAlterColumn_BuddyModel(db);
                    break;

                // Because the helper only calls onUpgrade with an older stored version, reaching
                // here means a version with no listed case, and the schema is left unchanged.
                default:
                    break;
            }
        }

        //자식기기의 설정 테이블
        public void QueryCreateTable_ChildDeviceSetting(SQLiteDatabase db) {
            // Builds a CHILD_DEVICE_SETTING table with no primary key, so several rows may share a
            // user, type and index.
            StringBuilder sb2 = new StringBuilder();
            sb2.append("CREATE TABLE ");                                                             //Create Table tableName
            sb2.append("CHILD_DEVICE_SETTING");
            sb2.append(" ( ");
            sb2.append("USER").append(" TEXT NOT NULL, ");                                           // 사용자 Token     (Text)
            sb2.append("TYPE").append(" STRING NOT NULL, ");                                         // 장치 Type(String)
            sb2.append("IDX").append(" INTEGER NOT NULL, ");                                         // 장치 IDX(Int)
            sb2.append("TEMP_OFFSET_CHECK").append(" INTEGER, ");                                    // 온도 옵셋 상태
            sb2.append("TEMP_OFFSET_VALUE").append(" INTEGER");                                      // 온도 옵셋 값
            sb2.append(")");
            db.execSQL(sb2.toString());
        }

        //하위장치 테이블에 온도 옵셋 컬럼 추가
        public void QueryAlterColumn_TempOffset(SQLiteDatabase db) {
            // ADD COLUMN with a DEFAULT fills existing rows too, so each child device read after
            // the upgrade has TEMP_OFFSET_CHECK 0.
            db.execSQL("ALTER TABLE " + "GATEWAY_CHILDDEVICE" +
                    " ADD COLUMN " + "TEMP_OFFSET_CHECK" + " INTEGER " + "DEFAULT 0");

            // Existing rows, and rows later added by addGatewayChildDevice (which never sets this
            // column), read -4 here. getTempOffsetValue still returns 0 when the row itself is
            // missing.
            db.execSQL("ALTER TABLE " + "GATEWAY_CHILDDEVICE" +
                    " ADD COLUMN " + "TEMP_OFFSET_VALUE" + " INTEGER " + "DEFAULT -4");
        }

        //온도 타입 컬럼 추가
        public void QueryAlterColumn_ThermometerType(SQLiteDatabase db) {
            // Existing and newly inserted child devices read THERMOMETER_TYPE 0 until
            // setThermometerDeviceType changes it.
            db.execSQL("ALTER TABLE " + "GATEWAY_CHILDDEVICE" +
                    " ADD COLUMN " + "THERMOMETER_TYPE" + " INTEGER " + "DEFAULT 0");
        }

        //Sub Input Table(EGM3500 입력부)
        public void QueryCreateTable_DeviceSubInput(SQLiteDatabase db) {
            // Same shape and four-part key as SUB_DEVICE, but kept in a separate table, so input
            // names and sub-device names never collide.
            StringBuilder sb2 = new StringBuilder();
            sb2.append("CREATE TABLE ");                                                             //Create Table tableName
            sb2.append("SUB_INPUT");
            sb2.append(" ( ");
            sb2.append("USER").append(" TEXT NOT NULL, ");                                           // 사용자 Token     (Text)
            sb2.append("TYPE").append(" STRING NOT NULL, ");                                         // 장치 Type(String)
            sb2.append("IDX").append(" INTEGER NOT NULL, ");                                         // 장치 IDX(Int)
            sb2.append("SUB_IDX").append(" INTEGER NOT NULL, ");                                     // Segment IDX(Int)
            sb2.append("NAME").append(" TEXT NOT NULL, ");                                           // Segment 이름(String)
            sb2.append("PRIMARY KEY (USER, TYPE, IDX, SUB_IDX)");
            sb2.append(" )");
            db.execSQL(sb2.toString());
        }

        // <코노텍 장치>
        public void QueryCreateTable_Conotec(SQLiteDatabase db) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("CREATE TABLE ");                                                             //Create Table tableName
            sb1.append("CONOTEC_DEVICE");
            sb1.append(" ( ");
            // INTEGER PRIMARY KEY makes NO an alias of the SQLite rowid, so inserts that leave NO
            // out get the next number automatically.
            sb1.append("NO").append(" INTEGER PRIMARY KEY, ");                                       // 장치 No    (INTEGER)  ( Primary Key )
            sb1.append("USER").append(" TEXT NOT NULL, ");                                           // 사용자 Token     (Text)
            sb1.append("TYPE").append(" STRING NOT NULL, ");                                         // 장치 Type(String)
            sb1.append("IDX").append(" INTEGER NOT NULL, ");                                         // 장치 IDX(Int)
            sb1.append("NAME").append(" TEXT NOT NULL, ");                                           // 장치 이름(String)
            sb1.append("DEVID").append(" TEXT NOT NULL, ");                                          // Id(String)
            sb1.append("MODE").append(" TEXT NOT NULL, ");                                           // 장치 Mode(String)
            sb1.append("MODELIDX").append(" INTEGER NOT NULL, ");                                    // 장치 Model IDX(Int)
            // Only NO is a key. Uniqueness of name and address per user is enforced in code by
            // InsertOrReplace_Conotec_Device and Update_Already_Name_Addr, not by the schema.
            sb1.append("ADDR").append(" INTEGER NOT NULL");                                          // 장치 Addr  (Int)
            sb1.append(")");
            db.execSQL(sb1.toString());                   //Table query 생성
        }

        // <블라인드, 커튼 정보 테이블 생성>
        public void QueryCreateTable_CurtainMap(SQLiteDatabase db) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("CREATE TABLE ");                                                             //Create Table tableName
            sb1.append("GATEWAY_JSCURTAIN");
            sb1.append(" ( ");
            sb1.append("USER").append(" TEXT NOT NULL, ");                                           // 사용자 Token     (Text)
            sb1.append("TYPE").append(" STRING NOT NULL, ");                                         // 장치 Type(String)
            sb1.append("IDX").append(" INTEGER NOT NULL, ");                                         // 장치 IDX(Int)
            sb1.append("CURTAIN_TYPE").append(" INTEGER, ");                                         // 종류(Int)
            sb1.append("BATCH_CHECK").append(" INTEGER, ");                                          // 동시제어 Flag(true, false)
            // These flag columns are created here, and they are also added by the ALTER methods
            // below for older curtain tables that lacked them.
            sb1.append("SMARTEC_CHECK").append(" INTEGER ");                                         // Smartec Contain Flag(true, false)
            sb1.append(")");
            db.execSQL(sb1.toString());
        }

        // 커튼 통합제어 컬럼 추가
        public void QueryAlterColumn_CurtainBatchChecked(SQLiteDatabase db) {
            //새로운 테이블에 통합 제어 여부를 추가
            db.execSQL("ALTER TABLE " + "GATEWAY_JSCURTAIN" +
                    " ADD COLUMN " + "BATCH_CHECK" + " INTEGER");
        }

        // 스마트텍 제어권 여부
        public void QueryAlterColumn_CurtainSmartecChecked(SQLiteDatabase db) {
            //새로운 테이블에 스마트텍 제어권 여부를 추가
            db.execSQL("ALTER TABLE " + "GATEWAY_JSCURTAIN" +
                    " ADD COLUMN " + "SMARTEC_CHECK" + " INTEGER");
        }

        // 모델명 추가
        public void QueryAlterColumn_BuddyModel(SQLiteDatabase db) {
            // SQLite ADD COLUMN fails if MODEL already exists. That is why only the upgrade paths
            // call this, and onCreate never does.
            db.execSQL("ALTER TABLE " + "BUDDY_DEVICE" +
                    " ADD COLUMN " + "MODEL" + " STRING");
        }
    }

    // FUNCTION

    // BUDDY_DEVICE
    public String getName(final String user) {
        // Returns the stored name, or null when the user has no row. USER is the primary key, so
        // the ORDER BY has at most one row to sort.
        String res = null;
        Cursor cur = null;
        try {
            cur = _db.query("BUDDY_DEVICE", new String[]{"NAME"}, "USER=?", new String[]{user}, null, null, "NAME");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getString(cur.getColumnIndex("NAME"));
            }
        } finally {
            if (cur != null) {
                // Closing in finally releases the cursor even if reading the column throws.
                cur.close();
            }
        }
        return res;
    }

    /**
     * Same pattern as getName; returns null when no row matches.
     */
    public String getType(final String user) {
        String res = null;
        Cursor cur = null;
        try {
            cur = _db.query("BUDDY_DEVICE", new String[]{"TYPE"}, "USER=?", new String[]{user}, null, null, "TYPE");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getString(cur.getColumnIndex("TYPE"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    /**
     * Rows that existed before MODEL was added through ALTER have no model stored, so this may
     * come back null even when the user row exists.
     */
    public String getModel(final String user) {
        String res = null;
        Cursor cur = null;
        try {
            cur = _db.query("BUDDY_DEVICE", new String[]{"MODEL"}, "USER=?", new String[]{user}, null, null, "MODEL");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getString(cur.getColumnIndex("MODEL"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    /**
     * Returns 0 both when no row exists and when 0 is the stored build code; callers cannot tell
     * these apart.
     */
    public int getBuildcode(final String user) {
        int res = 0;
        Cursor cur = null;
        try {
            cur = _db.query("BUDDY_DEVICE", new String[]{"BUILDCODE"}, "USER=?", new String[]{user}, null, null, "BUILDCODE");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getInt(cur.getColumnIndex("BUILDCODE"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    /**
     * A second call for the same USER breaks the primary key. SQLiteDatabase.insert reports the
     * conflict by returning -1 rather than throwing, so the existing row is kept unchanged; change
     * existing rows with setBuddyName or setGatewayInfo instead.
     */
    public void addBuddy(final String user, final String name, final String type, final String hw, final String sw, final int buildcode, final String model) {
        ContentValues values = new ContentValues();
        values.put("USER", user);
        values.put("NAME", name);
        values.put("TYPE", type);
        values.put("HW_VER", hw);
        values.put("SW_VER", sw);
        values.put("BUILDCODE", buildcode);
        values.put("MODEL", model);
        _db.insert("BUDDY_DEVICE", null, values);
    }

    /**
     * Matches on USER only. If the user has no row, nothing is updated and nothing is created.
     */
    public void setBuddyName(final String user, final String name) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        _db.update("BUDDY_DEVICE", values, "USER=?", new String[]{ user });
    }

    /**
     * Overwrites the device fields but leaves NAME untouched; like the other setters, it does
     * nothing when the user has no row.
     */
    public void setGatewayInfo(final String user, final String type, final String hw, final String sw, final int buildcode, final String model) {
        ContentValues values = new ContentValues();
        values.put("TYPE", type);
        values.put("HW_VER", hw);
        values.put("SW_VER", sw);
        values.put("BUILDCODE", buildcode);
        values.put("MODEL", model);
        _db.update("BUDDY_DEVICE", values, "USER=?", new String[]{ user });
    }

    // GATEWAY_CHILDDEVICE
    public void addGatewayChildDevice(final String user, final String type, final int idx, final String name) {
        // Offset, check and thermometer columns are left out, so the row takes their column
        // defaults: -4 for the offset value and 0 for the other two.
        ContentValues values = new ContentValues();
        values.put("USER", user);
        values.put("TYPE", type);
        values.put("IDX", idx);
        values.put("NAME", name);
        // DEVID is NOT NULL, so rows added through this overload all share this fixed value.
        // getGatewayChildDeviceNameByDevid given that value can match several of them.
        values.put("DEVID", "ffffffffffff");
        _db.insert("GATEWAY_CHILDDEVICE", null, values);
    }

    /**
     * Same insert as the overload above, but with a caller-supplied DEVID; a repeat of the user,
     * type and index triple fails without throwing.
     */
    public void addGatewayChildDevice(final String user, final String type, final int idx, final String name, final String devid) {
        ContentValues values = new ContentValues();
        values.put("USER", user);
        values.put("TYPE", type);
        values.put("IDX", idx);
        values.put("NAME", name);
        values.put("DEVID", devid);
        _db.insert("GATEWAY_CHILDDEVICE", null, values);
    }

    /**
     * Returns null when no child device has this user, type and index; the primary key allows at
     * most one match.
     */
    public String getGatewayChildDeviceName(final String user, final String type, final int idx) {
        String res = null;
        Cursor cur = null;
        try {
            cur = _db.query("GATEWAY_CHILDDEVICE", new String[]{"NAME"}, "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)}, null, null, "NAME");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getString(cur.getColumnIndex("NAME"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    public String getGatewayChildDeviceNameByDevid(final String user, final String devid) {
        String res = null;
        Cursor cur = null;
        try {
            // DEVID is not unique, so several rows may match; ordering by NAME returns the
            // alphabetically first one. For example, names "Kitchen" and "Bath" under one DEVID
            // give "Bath".
            cur = _db.query("GATEWAY_CHILDDEVICE", new String[]{"NAME"}, "USER=? AND DEVID=?", new String[]{user, devid}, null, null, "NAME");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getString(cur.getColumnIndex("NAME"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    /**
     * Updates only an existing row and never inserts one, so addGatewayChildDevice must come
     * first.
     */
    public void setGatewayChildDeviceName(final String user, final String type, final int idx, final String name) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        _db.update("GATEWAY_CHILDDEVICE", values, "USER=? AND TYPE=? AND IDX=?",
                new String[]{ user, type, String.valueOf(idx) });
    }

    /**
     * Removes the whole child-device row, including its offset and thermometer settings, not just
     * its name.
     */
    public void deleteChildDeviceName(final String user, final String type, final int idx) {
        _db.delete("GATEWAY_CHILDDEVICE", "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)});
    }

    // SUB_DEVICE
    public String getSubDeviceName(final String user, final String type, final int idx, final int sub_idx) {
        // Returns null when no sub entry has this four-part key.
        String res = null;
        Cursor cur = null;
        try {
            cur = _db.query("SUB_DEVICE", new String[]{"NAME"}, "USER=? AND TYPE=? AND IDX=? AND SUB_IDX=?", new String[]{user, type, String.valueOf(idx), String.valueOf(sub_idx)}, null, null, "NAME");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getString(cur.getColumnIndex("NAME"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    /**
     * Has no effect until addSubDevice has created the row.
     */
    public void setSubDeviceName(final String user, final String type, final int idx, final int sub_idx, final String name) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        _db.update("SUB_DEVICE", values, "USER=? AND TYPE=? AND IDX=? AND SUB_IDX=?", new String[]{user, type, String.valueOf(idx), String.valueOf(sub_idx)});
    }

    /**
     * A duplicate four-part key fails and keeps the stored name; rename with setSubDeviceName.
     */
    public void addSubDevice(final String user, final String type, final int idx, final int sub_idx, final String name) {
        ContentValues values = new ContentValues();
        values.put("USER", user);
        values.put("TYPE", type);
        values.put("IDX", idx);
        values.put("SUB_IDX", sub_idx);
        values.put("NAME", name);
        _db.insert("SUB_DEVICE", null, values);
    }

    // SUB_DEVICE INPUT
    public String getSubDeviceInputName(final String user, final String type, final int idx, final int sub_idx) {
        // Reads from SUB_INPUT, not SUB_DEVICE, so the same key can carry a different name here.
        String res = null;
        Cursor cur = null;
        try {
            cur = _db.query("SUB_INPUT", new String[]{"NAME"}, "USER=? AND TYPE=? AND IDX=? AND SUB_IDX=?", new String[]{user, type, String.valueOf(idx), String.valueOf(sub_idx)}, null, null, "NAME");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getString(cur.getColumnIndex("NAME"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return res;
    }

    /**
     * Updates only an existing SUB_INPUT row; nothing is inserted when the key is absent.
     */
    public void setSubDeviceInputName(final String user, final String type, final int idx, final int sub_idx, final String name) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        _db.update("SUB_INPUT", values, "USER=? AND TYPE=? AND IDX=? AND SUB_IDX=?", new String[]{user, type, String.valueOf(idx), String.valueOf(sub_idx)});
    }

    /**
     * Like addSubDevice, a duplicate key fails without throwing.
     */
    public void addSubDeviceInput(final String user, final String type, final int idx, final int sub_idx, final String name) {
        ContentValues values = new ContentValues();
        values.put("USER", user);
        values.put("TYPE", type);
        values.put("IDX", idx);
        values.put("SUB_IDX", sub_idx);
        values.put("NAME", name);
        _db.insert("SUB_INPUT", null, values);
    }

    // GATEWAY_JSCURTAIN
    public int getCurtainType(final String user, final String type, final int idx) {
        // GATEWAY_JSCURTAIN has no primary key, so several rows can match. Ordering by
        // CURTAIN_TYPE returns the lowest value, and 0 comes back when there is no row.
        int res = 0;
        Cursor cur = null;

        try {
            cur = _db.query("GATEWAY_JSCURTAIN", new String[]{"CURTAIN_TYPE"}, "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)}, null, null, "CURTAIN_TYPE");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getInt(cur.getColumnIndex("CURTAIN_TYPE"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return res;
    }

    /**
     * Returns 0 both for a missing row and for a stored 0.
     */
    public int getCurtainSmartecCheck(final String user, final String type, final int idx) {
        int res = 0;
        Cursor cur = null;

        try {
            cur = _db.query("GATEWAY_JSCURTAIN", new String[]{"SMARTEC_CHECK"}, "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)}, null, null, "SMARTEC_CHECK");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getInt(cur.getColumnIndex("SMARTEC_CHECK"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return res;
    }

    /**
     * Updates every row that matches the user, type and index, so duplicates stay in step.
     */
    public void setCurtainSmartecCheck(final String user, final String type, final int idx, final int value) {
        ContentValues values = new ContentValues();
        values.put("SMARTEC_CHECK", value);
        _db.update("GATEWAY_JSCURTAIN", values, "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)});
    }

    /**
     * Same lookup as the other curtain getters; duplicates resolve to the lowest BATCH_CHECK.
     */
    public int getCurtainBatchCheck(final String user, final String type, final int idx) {
        int res = 0;
        Cursor cur = null;

        try {
            cur = _db.query("GATEWAY_JSCURTAIN", new String[]{"BATCH_CHECK"}, "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)}, null, null, "BATCH_CHECK");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getInt(cur.getColumnIndex("BATCH_CHECK"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return res;
    }

    /**
     * Changes the type of every matching curtain row; if none exists, nothing changes.
     */
    public void setCurtainType(final String user, final String type, final int idx, final int value) {
        ContentValues values = new ContentValues();
        values.put("CURTAIN_TYPE", value);
        _db.update("GATEWAY_JSCURTAIN", values, "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)});
    }

    /**
     * Like the other curtain setters, a missing mapping stays missing; create it first with
     * addCurtainType.
     */
    public void setCurtainBatchCheck(final String user, final String type, final int idx, final int value) {
        ContentValues values = new ContentValues();
        values.put("BATCH_CHECK", value);
        _db.update("GATEWAY_JSCURTAIN", values, "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)});
    }

    /**
     * Deletes every matching row, so it also clears any duplicates added by repeated
     * addCurtainType calls.
     */
    public void deleteCurtainType(final String user, final String type, final int idx) {
        _db.delete("GATEWAY_JSCURTAIN", "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)});
    }

    // Create Curtain Type Mapping
    public void addCurtainType(final String user, final String type, final int idx, final int curtain, final int batch_check, final int smartec_check) {
        // Param
        ContentValues values = new ContentValues();
        // With no key on the table, calling this twice for the same user, type and index stores
        // two rows rather than failing.
        values.put("USER", user);
        values.put("TYPE", type);
        values.put("IDX", idx);
        values.put("CURTAIN_TYPE", curtain);
        values.put("BATCH_CHECK", batch_check);
        values.put("SMARTEC_CHECK", smartec_check);

        // Query
        _db.insert("GATEWAY_JSCURTAIN", null, values);
    }

    /*
     * 코노텍 기기 반환
     * */
    public Map<Integer, ObjectMap> Get_Conotec_Device_List(String user, String type) {
        // The query matches TYPE against the literal "generalio". Result keys are positions 0 to
        // n-1 in ascending NO order; for example, rows with NO 4 and 9 come back under keys 0 and
        // 1. No match gives an empty map.
        HashMap<String, Object> temp_hashmap = new HashMap<String, Object>();
        Map<Integer, ObjectMap> Conotec_Device = new HashMap<Integer, ObjectMap>();

        Cursor cursor = null;
        try {
            cursor = _db.query("CONOTEC_DEVICE", new String[]{"*"}, "USER=? AND TYPE=?",
                    new String[]{user, "generalio"}, null, null, "NO ASC");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; cursor.getCount() > i; i++) {
                    // Column names are mapped to lower-case keys; Get_Conotec_Device_Info uses the
                    // same keys.
                    temp_hashmap.put("no", cursor.getInt(cursor.getColumnIndex("NO")));
                    temp_hashmap.put("user", cursor.getString(cursor.getColumnIndex("USER")));
                    temp_hashmap.put("name", cursor.getString(cursor.getColumnIndex("NAME")));
                    temp_hashmap.put("idx", cursor.getInt(cursor.getColumnIndex("IDX")));
                    temp_hashmap.put("type", cursor.getString(cursor.getColumnIndex("TYPE")));
                    temp_hashmap.put("devid", cursor.getString(cursor.getColumnIndex("DEVID")));
                    temp_hashmap.put("mode", cursor.getString(cursor.getColumnIndex("MODE")));
                    temp_hashmap.put("modelidx", cursor.getInt(cursor.getColumnIndex("MODELIDX")));
                    temp_hashmap.put("addr", cursor.getInt(cursor.getColumnIndex("ADDR")));
                    ObjectMap Temp_Conotec_Device = new ObjectMap(temp_hashmap);
                    Conotec_Device.put(i, Temp_Conotec_Device);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return Conotec_Device;
    }

    /*
     * 코노텍 기기 정보 반환
     * */
    public HashMap<String, Object> Get_Conotec_Device_Info(String user, String id, String name) {
        // Returns an empty map when nothing matches the user, DEVID and name. If several rows
        // match, only the first one is read, since no order is given.
        HashMap<String, Object> device_info = new HashMap<String, Object>();

        Cursor cursor = null;
        try {
            cursor = _db.query("CONOTEC_DEVICE", new String[]{"*"}, "USER=? AND TYPE=? AND DEVID=? AND NAME=?"
                    , new String[]{user, "generalio", id, name}, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                device_info.put("no", cursor.getInt(cursor.getColumnIndex("NO")));
                device_info.put("user", cursor.getString(cursor.getColumnIndex("USER")));
                device_info.put("name", cursor.getString(cursor.getColumnIndex("NAME")));
                device_info.put("idx", cursor.getInt(cursor.getColumnIndex("IDX")));
                device_info.put("type", cursor.getString(cursor.getColumnIndex("TYPE")));
                device_info.put("devid", cursor.getString(cursor.getColumnIndex("DEVID")));
                device_info.put("mode", cursor.getString(cursor.getColumnIndex("MODE")));
                device_info.put("modelidx", cursor.getInt(cursor.getColumnIndex("MODELIDX")));
                device_info.put("addr", cursor.getInt(cursor.getColumnIndex("ADDR")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return device_info;
    }

    /*
     * 코노텍 기기 등록
     * return -1 동일 이름 기기 존재
     * return -2 동일 주소 기기 존재
     * return  1 에러없이 처리
     * */
    public int InsertOrReplace_Conotec_Device(String user, String type, String id, int idx, String mode, String name, int model, int addr, boolean insert_or_replace) {
        // Returns -1 if the user already has a device with this name, -2 if one already uses this
        // address, and 1 otherwise. Both checks span every type for the user, and the name is
        // checked first. For example, name "A" and address 3 against a stored "A" at address 3
        // gives -1, not -2.
        Cursor cursor = null;
        try {
            cursor = _db.query("CONOTEC_DEVICE", new String[]{"NAME"}, "USER=? AND NAME=?",
                    new String[]{user, name}, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                // Returning inside try still runs the finally block, which closes this cursor.
                return -1;

            } else {
                // The first cursor is closed here before the variable is reused, because the
                // finally block closes only the last cursor assigned.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = _db.query("CONOTEC_DEVICE", new String[]{"NAME"}, "USER=? AND ADDR=?",
                        new String[]{user, String.valueOf(addr)}, null, null, null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    return -2;
                }
            }
            // When the flag is false, only the two checks run and 1 is returned without writing
            // anything. NO is left out, so SQLite assigns it.
            if (insert_or_replace) {
                ContentValues values = new ContentValues();
                values.put("USER", user);
                values.put("TYPE", type);
                values.put("IDX", idx);
                values.put("NAME", name);
                values.put("DEVID", id);
                values.put("MODE", mode);
                values.put("MODELIDX", model);
                values.put("ADDR", addr);
                _db.insert("CONOTEC_DEVICE", null, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 1;
    }

    /*
     * 수정하려는 이름과 주소와 동일한 기기가 있는지 확인
     * */
    public int Update_Already_Name_Addr(String user, String type, int no, String name, int addr) {
        // Excluding the device's own NO lets an edit keep its current name or address. For
        // example, device NO 5 named "A" at address 3, checked with "A" and 3, gives 1; if device
        // NO 6 also uses address 3, it gives -2.
        Cursor cursor = null;
        try {
            cursor = _db.query("CONOTEC_DEVICE", new String[]{"NAME"}, "USER=? AND NAME=? AND NO!=?",
                    new String[]{user, name, String.valueOf(no)}, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                return -1;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                cursor = _db.query("CONOTEC_DEVICE", new String[]{"NAME"}, "USER=? AND ADDR=? AND NO!=?",
                        new String[]{user, String.valueOf(addr), String.valueOf(no)}, null, null, null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    return -2;
                } else {
                    // This return also passes through finally, which closes the second cursor.
                    return 1;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*
     * 코노텍 기기 정보 변경 수정
     * */
    public void Update_Conotec_Device_Info(String device_id, int device_no, String mode, String name, int model, int addr) {
        // Matches on both NO and DEVID, so a wrong DEVID updates nothing. No duplicate checks run
        // here; Update_Already_Name_Addr performs them.
        ContentValues values = new ContentValues();
        values.put("MODE", mode);
        values.put("NAME", name);
        values.put("MODELIDX", model);
        values.put("ADDR", addr);
        _db.update("CONOTEC_DEVICE", values, "NO=? AND DEVID=?", new String[]{String.valueOf(device_no), device_id});
    }

    /*
     * 코노텍 기기 삭제
     * */
    public void Delete_Conotec_Device(int no) {
        // NO is the key, so this removes at most one device.
        _db.delete("CONOTEC_DEVICE", "NO=?", new String[]{String.valueOf(no)});
    }

    /*
    * 코노텍 모든 기기 삭제
    * */
    public void Delete_All_Conotec_Device(){
        // Removes every Conotec row for every user and type.
        _db.execSQL("DELETE FROM CONOTEC_DEVICE");
    }

    /*
     * Temp Offset 값 조회
     * -get the temp value in the database
     * */
    public int getTempOffsetValue(final String user, final String type, final int idx) {
        // Returns 0 when the row is missing, even though a present row that was never set reads -4
        // from the column default.
        int res = 0;
        Cursor cur = null;

        try {
            cur = _db.query("GATEWAY_CHILDDEVICE", new String[]{"TEMP_OFFSET_VALUE"},
                    "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)},
                    null, null, "TEMP_OFFSET_VALUE");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getInt(cur.getColumnIndex("TEMP_OFFSET_VALUE"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return res;
    }

    /*
    * Temp Offset 값 설정
    * -set the temp value in the database
    * */
    public void setTempOffsetValue(final String user, final String type, final int idx, final int value) {
        // Updates only an existing child device; nothing is written when the triple is absent.
        ContentValues values = new ContentValues();
        values.put("TEMP_OFFSET_VALUE", value);

        _db.update("GATEWAY_CHILDDEVICE", values, "USER=? AND TYPE=? AND IDX=?",
                new String[]{ user, type, String.valueOf(idx) });
    }

    /*
     * Temp Offset 체크 조회
     * */
    public int getTempOffsetCheck(final String user, final String type, final int idx) {
        // Missing rows and never-set rows both read 0, because the column default is also 0.
        int res = 0;
        Cursor cur = null;

        try {
            cur = _db.query("GATEWAY_CHILDDEVICE", new String[]{"TEMP_OFFSET_CHECK"},
                    "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)},
                    null, null, "TEMP_OFFSET_CHECK");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getInt(cur.getColumnIndex("TEMP_OFFSET_CHECK"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return res;
    }

    /*
    * Temp Offset 체크 설정
    * */
    public void setTempOffsetCheck(final String user, final String type, final int idx, final int value) {
        // Overwrites TEMP_OFFSET_CHECK for the one child device matched by the primary key.
        ContentValues values = new ContentValues();
        values.put("TEMP_OFFSET_CHECK", value);

        _db.update("GATEWAY_CHILDDEVICE", values, "USER=? AND TYPE=? AND IDX=?",
                new String[]{ user, type, String.valueOf(idx) });
    }

    /*
    * 온도 타입 조회
    * */
    public int getThermometerDeviceType(final String user, final String type, final int idx) {
        // Missing rows and rows never set both return 0, since the column defaults to 0.
        int res = 0;
        Cursor cur = null;

        try {
            cur = _db.query("GATEWAY_CHILDDEVICE", new String[]{"THERMOMETER_TYPE"},
                    "USER=? AND TYPE=? AND IDX=?", new String[]{user, type, String.valueOf(idx)},
                    null, null, "THERMOMETER_TYPE");
            if (cur != null && cur.getCount() != 0) {
                cur.moveToFirst();
                res = cur.getInt(cur.getColumnIndex("THERMOMETER_TYPE"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return res;
    }

    /*
    * 온도 타입 설정
    * */
    public void setThermometerDeviceType(final String user, final String type, final int idx, final int value) {
        // Like the other child-device setters, this updates only a row that addGatewayChildDevice
        // created.
        ContentValues values = new ContentValues();
        values.put("THERMOMETER_TYPE", value);

        _db.update("GATEWAY_CHILDDEVICE", values, "USER=? AND TYPE=? AND IDX=?",
                new String[]{ user, type, String.valueOf(idx) });
    }
}
