/*
 * Stores one user's login state in a SQLite table reached through a content provider, converting a
 * UserInfo into a row and back. The constructor registers this object under the table name so the
 * provider can call its schema and update-selection callbacks. insertUserInfo flattens the user
 * with toContentValues, which AES-encrypts the account, phone and email and stamps the row with
 * data version 980. queryUserInfo reads the newest row by update time, and cursorToUserInfo
 * rebuilds the user, decrypting those fields only for rows stamped 980. Each VIP group's status
 * and surplus share one "status,surplus" text column that is split again on read, and COLUMNS
 * indexes tie the create statement, upgrades, reads and writes together.
 */
package com.velreren.android.ticket.login;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.algorithm.AESAlgorithm;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.basecore.utils.StringUtils;

/**
 * Every row written here carries id 1. The update selection identifies a row by the stored form of
 * the account value rather than by id.
 */
public class UserDbTable implements QiyiContentProvider.ITable {

    public static final String TAG = UserDbTable.class.getSimpleName();

    private final Context mContext;
    /**
     * The same name is used for provider registration and for every URI built in this class, so
     * changing it in one place detaches the other.
     */
    private static final String DATABASE_TABLE = "user_tbl";

    /**
     * Position in this array is the contract: code everywhere addresses columns by index, such as
     * COLUMNS[9] for the update time or COLUMNS[51] for the data version. Inserting a name
     * mid-array would shift every later index. A new column therefore goes at the end, with a
     * matching type in CREATE_TABLE_SQL and a matching ALTER step in onUpgrade.
     */
    private static final String[] COLUMNS = new String[] { "id", "userAccount",
            "userPwd", "currentDayDownloadCount", "uid", "uname",
            "cookie_qencry", "deadline", "is_login", "update_time", "icon",
            "vip_code", "vip_type", "type", "vipstatus", "surplus", "etc1",
            "etc2", "phone", "area_code", "vip_level", "email", "autoRenew",
            /* for tennis{ */
            "tennis_vip_type", "tennis_type", "tennis_vip_status",
            "tennis_surplus", "tennis_vip_level", "tennis_vip_autoRenew",
            "tennis_vip_deadline", "tennis_vip_code", "tennisPwd",
            /* } */
            "gender",
            /* for fun{ */
            "fun_vip_type", "fun_type", "fun_vip_status", "fun_surplus",
            "fun_vip_level", "fun_vip_autoRenew", "fun_vip_deadline",
            "fun_vip_code", "funPwd",
            /* } */
            /* for sport{ */
            "sport_vip_type", "sport_type", "sport_vip_status",
            "sport_surplus", "sport_vip_level", "sport_vip_autoRenew",
            "sport_vip_deadline", "sport_vip_code", "sportPwd",
            /* } */

            /* 数据加密版本号 */
            "dbDataVersion" };

    /**
     * Builds the full schema used for a fresh database, so it must list every column that
     * onUpgrade adds to older ones. id is the integer primary key; currentDayDownloadCount,
     * is_login and dbDataVersion are integers; update_time is datetime; all others are text. The
     * append order follows COLUMNS index by index from 0 through 51.
     */
    private static final String CREATE_TABLE_SQL =

    new StringBuffer()

    .append("create table ").append(DATABASE_TABLE)
            .append("(")
            .append(COLUMNS[0])
            .append(" integer primary key, ")

            .append(COLUMNS[1]).append(" text, ").append(COLUMNS[2])
            .append(" text, ")

            .append(COLUMNS[3]).append(" integer, ").append(COLUMNS[4])
            .append(" text, ")

            .append(COLUMNS[5]).append(" text, ").append(COLUMNS[6])
            .append(" text,")

            .append(COLUMNS[7]).append(" text,").append(COLUMNS[8])
            .append(" integer, ")

            .append(COLUMNS[9]).append(" datetime,")

            .append(COLUMNS[10]).append(" text,").append(COLUMNS[11])
            .append(" text,")

            .append(COLUMNS[12]).append(" text,")
            .append(COLUMNS[13]).append(" text,")
            .append(COLUMNS[14]).append(" text,")

            .append(COLUMNS[15]).append(" text,").append(COLUMNS[16])
            .append(" text,")

            .append(COLUMNS[17]).append(" text,").append(COLUMNS[18])
            .append(" text,")

            .append(COLUMNS[19]).append(" text,").append(COLUMNS[20])
            .append(" text,")

            .append(COLUMNS[21]).append(" text,").append(COLUMNS[22])
            .append(" text,")

            .append(COLUMNS[23]).append(" text,").append(COLUMNS[24])
            .append(" text,")

            .append(COLUMNS[25]).append(" text,").append(COLUMNS[26])
            .append(" text,")

            .append(COLUMNS[27]).append(" text,").append(COLUMNS[28])
            .append(" text,")

            .append(COLUMNS[29]).append(" text,").append(COLUMNS[30])
            .append(" text,")

            .append(COLUMNS[31]).append(" text,").append(COLUMNS[32])
            .append(" text,")

            .append(COLUMNS[33]).append(" text,").append(COLUMNS[34])
            .append(" text,")

            .append(COLUMNS[35]).append(" text,")
            .append(COLUMNS[36]).append(" text,")
            .append(COLUMNS[37]).append(" text,")

            .append(COLUMNS[38]).append(" text,")
            .append(COLUMNS[39]).append(" text,")

            .append(COLUMNS[40]).append(" text,").append(COLUMNS[41])
            .append(" text,")

            .append(COLUMNS[42]).append(" text,").append(COLUMNS[43])
            .append(" text,")

            .append(COLUMNS[44]).append(" text,")
            .append(COLUMNS[45]).append(" text,")
            .append(COLUMNS[46]).append(" text,")

            .append(COLUMNS[47]).append(" text,").append(COLUMNS[48])
            .append(" text,")

            .append(COLUMNS[49]).append(" text,").append(COLUMNS[50])
            .append(" text,")

            .append(COLUMNS[51]).append(" integer);")

            .toString();

    /**
     * Registration hands this object to the provider as the callback set for the table. It must
     * happen before queryUserInfo or insertUserInfo build a URI for the same table name.
     */
    public UserDbTable(final Context context) {
        mContext = context;
        QiyiContentProvider.register(context, DATABASE_TABLE, this);
    }

    /**
     * Never returns null. On a failed query, an empty table or a failure while reading the row,
     * the caller gets a freshly constructed UserInfo with default fields.
     */
    public UserInfo queryUserInfo() {
        final UserInfo userInfo = new UserInfo();
        Cursor cursor = null;

        // 取最近更新的一条记录
        try {
            // The sort argument carries both the ordering and "limit 1", so only the most recently
            // updated row comes back. Ordering on the text timestamp works because toContentValues
            // writes it as "yyyy-MM-dd HH:mm:ss", whose character order matches time order.
            cursor = mContext.getContentResolver().query(
                    QiyiContentProvider.createUri(DATABASE_TABLE), COLUMNS,
                    null, null, COLUMNS[9] + " desc" + " limit 1");
        } catch (final Throwable ignored) {
            ignored.printStackTrace();
        }

        if (cursor != null) {
            try {
                // Only the first row is read. cursorToUserInfo expects the cursor to be positioned
                // on a row, which this moveToNext call provides.
                if (cursor.moveToNext()) {
                    return cursorToUserInfo(cursor);
                }
            } catch (final Throwable t) {
                t.printStackTrace();
            } finally {
                // The finally block closes the cursor whether conversion succeeds, throws, or the
                // cursor is empty.
                cursor.close();
            }
        }

        return userInfo;
    }

    /**
     * Returns the row id parsed from the URI the provider hands back. It stays -1 when userInfo is
     * null or when the insert or id parsing throws.
     */
    public long insertUserInfo(final UserInfo userInfo) {
        long ret = -1;
        if (userInfo != null) {
            try {
                ret = ContentUris.parseId(mContext.getContentResolver()
                        .insert(QiyiContentProvider.createUri(DATABASE_TABLE),
                                toContentValues(userInfo)));
            } catch (final Exception ignored) {
                ignored.printStackTrace();
            }
            DebugLog.log(TAG, "ret result is : ", ret);
        }
        return ret;
    }

    /**
     * Builds the full column set for one row. Fields taken from the login response are written
     * only when that response is non-null, so without it the row gets only the account, last icon,
     * area code, download count, empty packed VIP values, login status and update time.
     */
    protected ContentValues toContentValues(final UserInfo userInfo) {
        final ContentValues values = new ContentValues();
        if (userInfo != null) {
            // This mutates the caller's UserInfo as well as the row. After saving, the in-memory
            // object also reports data version 980, the value cursorToUserInfo checks before
            // decrypting.
            userInfo.setDbDataVersion(980);
            values.put(COLUMNS[51], userInfo.getDbDataVersion());
            // A fixed primary key of 1 means each insert targets the same single row id.
            values.put(COLUMNS[0], 1);
            final String userAccount = userInfo.getUserAccount();
            // 加密userAccount
            String  userAccountDecrypt = userAccount;
            // Empty or null accounts are stored as they are. If encryption returns an empty
            // result, the plain account is stored instead, so the column holds either ciphertext
            // or plain text; the reader handles this by keeping the stored value when decryption
            // yields nothing.
            if (!TextUtils.isEmpty(userAccount)) {
                userAccountDecrypt = AESAlgorithm.encrypt(userAccount);
                if (TextUtils.isEmpty(userAccountDecrypt)) {
                    userAccountDecrypt = userAccount;
                }
            }
            values.put(COLUMNS[1], userAccountDecrypt);
            // The icon column is written twice when a login response exists. The later write of
            // the response's icon replaces the last icon set here.
            values.put(COLUMNS[10], userInfo.getLastIcon());
            values.put(COLUMNS[19], userInfo.getAreaCode());

            // Each VIP group's status and surplus are packed into one column: userPwd, tennisPwd,
            // funPwd or sportPwd. cursorToUserInfo reads them back through parseVipStatus and
            // parseVipSurplus.
            values.put(COLUMNS[2], buildVipValue(userInfo));
            values.put(COLUMNS[31], buildTennisVipValue(userInfo));
            values.put(COLUMNS[41], buildFunVipValue(userInfo));
            values.put(COLUMNS[50], buildSportVipValue(userInfo));

            values.put(COLUMNS[3], userInfo.getCurrentDayDownloadCount());
            if (userInfo.getLoginResponse() != null) {
                values.put(COLUMNS[4], userInfo.getLoginResponse().getUserId());
                values.put(COLUMNS[5], userInfo.getLoginResponse().uname);
                values.put(COLUMNS[6],
                        userInfo.getLoginResponse().cookie_qencry);
                values.put(COLUMNS[10], userInfo.getLoginResponse().icon);
                values.put(COLUMNS[32], userInfo.getLoginResponse().gender);
                // 保存手机号,加密phone

                String phone = userInfo.getLoginResponse().phone;
                String phoneDecrypt = phone;
                // The phone uses the same rule as the account: encrypt when non-empty, and fall
                // back to the plain value if encryption returns empty.
                if (!TextUtils.isEmpty(phone)) {
                    phoneDecrypt = AESAlgorithm.encrypt(phone);
                    if (TextUtils.isEmpty(phoneDecrypt)) {
                        phoneDecrypt = phone;
                    }
                }

                values.put(COLUMNS[18], phoneDecrypt);


                // 保存邮箱,加密email

                String email = userInfo.getLoginResponse().email;
                String emailDecrypt = email;
                // The email follows the same encrypt-or-keep rule as the phone and account.
                if (!TextUtils.isEmpty(email)) {
                    emailDecrypt = AESAlgorithm.encrypt(email);
                    if (TextUtils.isEmpty(emailDecrypt)) {
                        emailDecrypt = email;
                    }
                }

                values.put(COLUMNS[21], emailDecrypt);

                // Each VIP group is written only when its object is present. When it is absent,
                // those columns are left out of the values entirely rather than set to null.
                if (userInfo.getLoginResponse().vip != null) {
                    values.put(COLUMNS[7],
                            userInfo.getLoginResponse().vip.deadline);
                    values.put(COLUMNS[11], userInfo.getLoginResponse().vip.code);
                    values.put(COLUMNS[12],
                            userInfo.getLoginResponse().vip.v_type);
                    values.put(COLUMNS[13],
                            userInfo.getLoginResponse().vip.type);
                    values.put(COLUMNS[20], userInfo.getLoginResponse().vip.level);
                    values.put(COLUMNS[22],
                            userInfo.getLoginResponse().vip.autoRenew);
                }

                if (userInfo.getLoginResponse().tennisVip != null) {
                    values.put(COLUMNS[23],
                            userInfo.getLoginResponse().tennisVip.v_type);
                    values.put(COLUMNS[24],
                            userInfo.getLoginResponse().tennisVip.type);
                    values.put(COLUMNS[27],
                            userInfo.getLoginResponse().tennisVip.level);
                    values.put(COLUMNS[28],
                            userInfo.getLoginResponse().tennisVip.autoRenew);
                    values.put(COLUMNS[29],
                            userInfo.getLoginResponse().tennisVip.deadline);
                    values.put(COLUMNS[30],
                            userInfo.getLoginResponse().tennisVip.code);
                }

                if (userInfo.getLoginResponse().funVip != null) {
                    values.put(COLUMNS[33], userInfo.getLoginResponse().funVip.v_type);
                    values.put(COLUMNS[34], userInfo.getLoginResponse().funVip.type);
                    values.put(COLUMNS[37], userInfo.getLoginResponse().funVip.level);
                    values.put(COLUMNS[38], userInfo.getLoginResponse().funVip.autoRenew);
                    values.put(COLUMNS[39], userInfo.getLoginResponse().funVip.deadline);
                    values.put(COLUMNS[40], userInfo.getLoginResponse().funVip.code);
                }

                if (userInfo.getLoginResponse().sportVip != null) {
                    values.put(COLUMNS[42], userInfo.getLoginResponse().sportVip.v_type);
                    values.put(COLUMNS[43], userInfo.getLoginResponse().sportVip.type);
                    values.put(COLUMNS[46], userInfo.getLoginResponse().sportVip.level);
                    values.put(COLUMNS[47], userInfo.getLoginResponse().sportVip.autoRenew);
                    values.put(COLUMNS[48], userInfo.getLoginResponse().sportVip.deadline);
                    values.put(COLUMNS[49], userInfo.getLoginResponse().sportVip.code);
                }
            }

            // The login status is stored as its enum ordinal, for example 0 for the first
            // constant. cursorToUserInfo indexes values() with it, so reordering USER_STATUS
            // constants would change the meaning of stored rows.
            values.put(COLUMNS[8], userInfo.getUserStatus().ordinal());
            // The timestamp is the local wall-clock time of this call. Its fixed-width pattern is
            // what lets queryUserInfo sort on it as text.
            final SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            values.put(COLUMNS[9], sdf.format(new Date()));
        }

        return values;
    }

    /**
     * Expects the cursor positioned on a row that contains every name in COLUMNS, since each read
     * looks up its index by name. The result always has a LoginResponse and all four VIP objects,
     * even when their stored columns are null.
     */
    protected UserInfo cursorToUserInfo(final Cursor cursor) {
        final UserInfo userInfo = new UserInfo();
        if (cursor != null) {
            // The stored version decides decryption. Only rows stamped 980 by toContentValues are
            // treated as encrypted; any other version, such as a row from before this column
            // existed, is read as plain text.
            int dbDataVersion = cursor.getInt(
                    cursor.getColumnIndex(COLUMNS[51]));
            userInfo.setDbDataVersion(dbDataVersion);
            DebugLog.d(TAG, "dbDataVersion:"+ dbDataVersion);

            final String userAccountDecrypt = cursor.getString(cursor
                            .getColumnIndex(COLUMNS[1]));
            String  userAccount = userAccountDecrypt;
            // A row stamped 980 can still hold plain text if encryption failed on write. An empty
            // decryption result falls back to the stored string, so such values still come
            // through.
            if (dbDataVersion == 980 &&
                    !TextUtils.isEmpty(userAccountDecrypt)) {
                userAccount = AESAlgorithm.decrypt(userAccountDecrypt);
                if (TextUtils.isEmpty(userAccount)) {
                    userAccount = userAccountDecrypt;
                }
            }

            userInfo.setUserAccount(userAccount);
            userInfo.setLastIcon(cursor.getString(cursor
                    .getColumnIndex(COLUMNS[10])));
            userInfo.setAreaCode(cursor.getString(cursor
                    .getColumnIndex(COLUMNS[19])));
            userInfo.setCurrentDayDownloadCount(cursor.getInt(cursor
                    .getColumnIndex(COLUMNS[3])));
            // The stored ordinal indexes USER_STATUS.values() directly. A value of 2 selects the
            // third constant.
            userInfo.setUserStatus(UserInfo.USER_STATUS.values()[cursor
                    .getInt(cursor.getColumnIndex(COLUMNS[8]))]);

            // A new LoginResponse is created unconditionally, so a user saved without one comes
            // back with a non-null response holding null or empty fields.
            userInfo.setLoginResponse(new UserInfo.LoginResponse());
            userInfo.getLoginResponse().setUserId(
                    cursor.getString(cursor.getColumnIndex(COLUMNS[4])));
            userInfo.getLoginResponse().uname = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[5]));
            userInfo.getLoginResponse().cookie_qencry = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[6]));
            userInfo.getLoginResponse().icon = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[10]));

            userInfo.getLoginResponse().gender = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[32]));
            // The area code column feeds both UserInfo's own area code and the response's
            // area_code field.
            userInfo.getLoginResponse().area_code = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[19]));

            // 获取手机号码 ,解密phone
            final String phoneDecrypt = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[18]));
            String phone = phoneDecrypt;
            if (dbDataVersion == 980 &&
                    !TextUtils.isEmpty(phoneDecrypt)) {
                // Phone decryption follows the same version check and empty-result fallback as the
                // account.
                phone = AESAlgorithm.decrypt(phoneDecrypt);
                if (TextUtils.isEmpty(phone)) {
                    phone = phoneDecrypt;
                }
            }

            userInfo.getLoginResponse().phone = phone;

            // 获取邮箱 ,解密email
            final String emailDecrypt = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[21]));
            String email = emailDecrypt;
            if (dbDataVersion == 980 &&
                    !TextUtils.isEmpty(emailDecrypt)) {
                // Email decryption follows the same version check and empty-result fallback.
                email = AESAlgorithm.decrypt(emailDecrypt);
                if (TextUtils.isEmpty(email)) {
                    email = emailDecrypt;
                }
            }
            userInfo.getLoginResponse().email = email;


            userInfo.getLoginResponse().vip = new UserInfo.Vip();
            userInfo.getLoginResponse().vip.deadline = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[7]));
            userInfo.getLoginResponse().vip.code = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[11]));
            userInfo.getLoginResponse().vip.v_type = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[12]));
            userInfo.getLoginResponse().vip.type = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[13]));
            userInfo.getLoginResponse().vip.level = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[20]));
            userInfo.getLoginResponse().vip.autoRenew = cursor.getString(cursor
                    .getColumnIndex(COLUMNS[22]));
            // Status and surplus both come from the packed userPwd column. For example, "1,30"
            // yields status "1" and surplus "30".
            userInfo.getLoginResponse().vip.status = parseVipStatus(cursor
                    .getString(cursor.getColumnIndex(COLUMNS[2])));
            userInfo.getLoginResponse().vip.surplus = parseVipSurplus(cursor
                    .getString(cursor.getColumnIndex(COLUMNS[2])));

            // Tennis VIP status and surplus are split from the packed tennisPwd column; its other
            // fields have their own columns.
            userInfo.getLoginResponse().tennisVip = new UserInfo.TennisVip();
            userInfo.getLoginResponse().tennisVip.v_type = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[23]));
            userInfo.getLoginResponse().tennisVip.type = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[24]));
            userInfo.getLoginResponse().tennisVip.status = parseVipStatus(cursor
                    .getString(cursor.getColumnIndex(COLUMNS[31])));
            userInfo.getLoginResponse().tennisVip.surplus = parseVipSurplus(cursor
                    .getString(cursor.getColumnIndex(COLUMNS[31])));
            userInfo.getLoginResponse().tennisVip.level = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[27]));
            userInfo.getLoginResponse().tennisVip.autoRenew = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[28]));
            userInfo.getLoginResponse().tennisVip.deadline = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[29]));
            userInfo.getLoginResponse().tennisVip.code = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[30]));

            // Fun VIP status and surplus are split from the packed funPwd column.
            userInfo.getLoginResponse().funVip = new UserInfo.FunVip();
            userInfo.getLoginResponse().funVip.v_type = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[33]));
            userInfo.getLoginResponse().funVip.type = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[34]));
            userInfo.getLoginResponse().funVip.status = parseVipStatus(cursor
                    .getString(cursor.getColumnIndex(COLUMNS[41])));
            userInfo.getLoginResponse().funVip.surplus = parseVipSurplus(cursor
                    .getString(cursor.getColumnIndex(COLUMNS[41])));
            userInfo.getLoginResponse().funVip.level = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[37]));
            userInfo.getLoginResponse().funVip.autoRenew = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[38]));
            userInfo.getLoginResponse().funVip.deadline = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[39]));
            userInfo.getLoginResponse().funVip.code = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[40]));

            // Sport VIP status and surplus are split from the packed sportPwd column.
            userInfo.getLoginResponse().sportVip = new UserInfo.SportVip();
            userInfo.getLoginResponse().sportVip.v_type = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[42]));
            userInfo.getLoginResponse().sportVip.type = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[43]));
            userInfo.getLoginResponse().sportVip.status = parseVipStatus(cursor
                    .getString(cursor.getColumnIndex(COLUMNS[50])));
            userInfo.getLoginResponse().sportVip.surplus = parseVipSurplus(cursor
                    .getString(cursor.getColumnIndex(COLUMNS[50])));
            userInfo.getLoginResponse().sportVip.level = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[46]));
            userInfo.getLoginResponse().sportVip.autoRenew = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[47]));
            userInfo.getLoginResponse().sportVip.deadline = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[48]));
            userInfo.getLoginResponse().sportVip.code = cursor
                    .getString(cursor.getColumnIndex(COLUMNS[49]));
        }
        return userInfo;
    }

    /**
     * Returns the text before the first comma, or "" otherwise. "1,30" gives "1". A string with no
     * comma, or one starting with a comma such as ",30", gives "" because the index must be above
     * 0.
     */
    private static String parseVipStatus(final String status) {
        String res = "";
        try {
            res = StringUtils.isEmpty(status) ? ""
                    : (status.indexOf(",") > 0 ? status.substring(0,
                            status.indexOf(",")) : "");
        } catch (final Exception ignored) {
        }
        return res;
    }

    /**
     * Returns everything after the first comma, provided the comma is not at index 0. "1,30" gives
     * "30", "1," gives "", and ",30" gives "". Any further commas stay in the result, so "1,30,x"
     * gives "30,x".
     */
    private static String parseVipSurplus(final String status) {
        String res = "";
        try {
            res = StringUtils.isEmpty(status) ? ""
                    : (status.indexOf(",") > 0 && status.indexOf(",") < status
                            .length() ? status.substring(status.indexOf(",") + 1)
                            : "");
        } catch (final Exception ignored) {
        }
        return res;
    }

    /**
     * Joins status and surplus with a comma, returning "" only when both are empty. Java
     * concatenation turns a null side into the text "null", so status "1" with a null surplus
     * becomes "1,null". Status "" with surplus "5" becomes ",5", which the parsers read back as
     * empty status and empty surplus.
     */
    private static String buildVipValue(final UserInfo userInfo) {
        String value = "";
        if (userInfo.getLoginResponse() != null
                && userInfo.getLoginResponse().vip != null) {
            final String status = userInfo.getLoginResponse().vip.status;
            final String surplus = userInfo.getLoginResponse().vip.surplus;
            value = StringUtils.isEmpty(status)
                    && StringUtils.isEmpty(surplus) ? "" : (status + "," + surplus);
        }
        return value;
    }

    /**
     * Tennis VIP values use the same packing rule as buildVipValue.
     */
    private static String buildTennisVipValue(final UserInfo userInfo) {
        String value = "";
        if (userInfo.getLoginResponse() != null
                && userInfo.getLoginResponse().tennisVip != null) {
            final String status = userInfo.getLoginResponse().tennisVip.status;
            final String surplus = userInfo.getLoginResponse().tennisVip.surplus;
            value = StringUtils.isEmpty(status)
                    && StringUtils.isEmpty(surplus) ? "" : (status + "," + surplus);
        }
        return value;
    }

    /**
     * Fun VIP values use the same packing rule as buildVipValue.
     */
    private static String buildFunVipValue(final UserInfo userInfo) {
        String value = "";
        if (userInfo.getLoginResponse() != null
                && userInfo.getLoginResponse().funVip != null) {
            final String status = userInfo.getLoginResponse().funVip.status;
            final String surplus = userInfo.getLoginResponse().funVip.surplus;
            value = StringUtils.isEmpty(status)
                    && StringUtils.isEmpty(surplus) ? "" : (status + "," + surplus);
        }
        return value;
    }

    /**
     * Sport VIP values use the same packing rule as buildVipValue.
     */
    private static String buildSportVipValue(final UserInfo userInfo) {
        String value = "";
        if (userInfo.getLoginResponse() != null
                && userInfo.getLoginResponse().sportVip != null) {
            final String status = userInfo.getLoginResponse().sportVip.status;
            final String surplus = userInfo.getLoginResponse().sportVip.surplus;
            value = StringUtils.isEmpty(status)
                    && StringUtils.isEmpty(surplus) ? "" : (status + "," + surplus);
        }
        return value;
    }

    /**
     * Update matching is by the userAccount column. The comparison is against the stored form,
     * which is normally the encrypted account written by toContentValues.
     */
    @Override
    public String getSelectionForUpdate(final ContentValues values) {
        return COLUMNS[1] + " = ?";
    }

    @Override
    public String[] getSelectionArgsForUpdate(final ContentValues values) {
        // String.valueOf turns an absent account entry into the text "null", so the argument array
        // always has exactly one element.
        return new String[] { String.valueOf(values.get(COLUMNS[1])) };
    }

    @Override
    public void onCreate(final SQLiteDatabase db,
            final QiyiContentProvider.AppAdapter.BaseDBHelper link) {
        // Creates the complete current schema in one statement; onUpgrade is the only path that
        // adds columns to tables created with an older schema.
        link.execSQL(db, CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion,
            final QiyiContentProvider.AppAdapter.BaseDBHelper link) {
        // Each step runs when the old schema version is at or below its threshold, so steps
        // accumulate. For oldVersion 72, the steps for 50, 51, 64 and 71 are skipped, and those
        // for 73, 77, 79, 83 and 86 run in order. newVersion is only logged.
        DebugLog.log(TAG, "oldVersion is: ", oldVersion, "new Version is: "
                + newVersion);
        // Each step sits in its own try block, so a failed ALTER is logged and the upgrade carries
        // on with the next threshold.
        if (oldVersion <= 50) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[18] + " text");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table", DATABASE_TABLE, " error!");
            }
        }
        if (oldVersion <= 51) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[19] + " text");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table", DATABASE_TABLE, " error!");
            }
        }
        if (oldVersion <= 64) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[20] + " text");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table", DATABASE_TABLE, " error!");
            }
        }
        // Inside one block, a failing statement skips the remaining ALTERs of that block. If
        // adding email fails here, autoRenew is not attempted in this step.
        if (oldVersion <= 71) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[21] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[22] + " text");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table", DATABASE_TABLE, " error!");
            }
        }
        // Adds the tennis group, COLUMNS[23] through COLUMNS[31], including the packed tennisPwd
        // column.
        if (oldVersion <= 73) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[23] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[24] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[25] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[26] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[27] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[28] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[29] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[30] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[31] + " text");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table", DATABASE_TABLE, " error!");
            }
        }
        if (oldVersion <= 77) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[32] + " text");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table", DATABASE_TABLE, " error!");
            }
        }
        // Adds the fun group, COLUMNS[33] through COLUMNS[41], including the packed funPwd column.
        if (oldVersion <= 79) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[33] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[34] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[35] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[36] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[37] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[38] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[39] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[40] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[41] + " text");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table for fun", DATABASE_TABLE, " error!");
            }
        }
        // Adds the sport group, COLUMNS[42] through COLUMNS[50], including the packed sportPwd
        // column.
        if (oldVersion <= 83) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[42] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[43] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[44] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[45] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[46] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[47] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[48] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[49] + " text");
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[50] + " text");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table for sport", DATABASE_TABLE, " error!");
            }
        }
        // Adds the integer data-version column that cursorToUserInfo checks for 980. Rows already
        // present before this step are read as plain text.
        if (oldVersion <= 86) {
            try {
                link.execSQL(db, "alter table " + DATABASE_TABLE + " add column "
                        + COLUMNS[51] + " integer");
            } catch (final Exception ignored) {
                DebugLog.e(TAG, "alter table for dbDataVersion",
                        DATABASE_TABLE, " error!");
            }
        }
    }

    /**
     * Returns false on every call.
     */
    @Override
    public boolean endRegister() {
        return false;
    }
}
