/*
 * Stores local accounts and their tokens through ORMLite DAOs, behind one process-wide instance
 * from getInstance. Each method that touches the database brackets its work with acquireHelper and
 * releaseHelper. These share a reference count, so calls nested inside other calls reuse the same
 * open helper and DAOs, as deleteAccount does within updateAccount or deleteTempAccount, and the
 * helper is released only when the outermost call finishes. Multi-step writes run inside an
 * Android SQLite transaction that commits only after setTransactionSuccessful; returning or
 * throwing before that rolls the steps back. A SQLException is logged and turned into false or
 * null rather than thrown.
 */
package com.melmemex.sdk_oversea.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.melmemex.sdk_oversea.CorePlatform;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.UserToken;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * 本地账号与token数据库管理（单例）
 */

public final class DatabaseManager {

    /**
     * 引用计数
     */
    private int refCount;

    /**
     * Non-null only between the acquireHelper that finds it null and the releaseHelper that brings
     * refCount back to zero; database is set and cleared with it, and the DAOs are rebuilt each
     * time it is reopened.
     */
    private DatabaseHelper helper;

    private SQLiteDatabase database;

    private AccountDao accountDao;
    private TokenDao tokenDao;

    /**
     * Static so that acquireHelper uses the context from the latest getInstance call; only the
     * application context is kept, never the context object that was passed in.
     */
    private static Context appContext;

    private  static DatabaseManager instance = null;

    private DatabaseManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Locks on the class so that two threads calling at the same time cannot create two instances.
     */
    public static DatabaseManager getInstance(Context context) {
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }else{
                // Later calls replace the stored context with the application context of the one
                // passed. acquireHelper opens the helper with whichever context was stored last.
                appContext = context.getApplicationContext();
            }

            return instance;
        }
    }

    //先删除该用户的旧记录，再在同一事务中保存用户信息和token
    private boolean updateAccount(Account account, UserToken token) {
        boolean result = true;
        try {
            // This is the outer acquire; the deleteAccount call below nests its own acquire and
            // release inside it, so the helper stays open throughout.
            acquireHelper();
            // The old rows are removed in deleteAccount's own transaction, which commits before
            // this one begins. Its false result for a user not yet stored is ignored, so a first
            // login still inserts.
            deleteAccount(account.getUserId());
            database.beginTransaction();
            boolean accountUpdated = (accountDao.create(account) > 0);
            boolean tokenUpdated = (tokenDao.create(token) > 0);
            // Both creates have already run when this is computed. If either reports zero rows,
            // the early return leaves the transaction unmarked, and the finally block rolls back
            // both inserts; the rows deleted above stay deleted.
            result = accountUpdated & tokenUpdated;
            if (!result) {
                return false;
            }
            // Runs inside the same transaction, so a SQLException here also rolls back the new
            // account and token.
            accountDao.clearOtherLoginFlags(account);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when updateAccount : " + e.getMessage());
            result = false;
        } finally {
            // The null check covers acquireHelper failing before database was set.
            if (database != null) {
                database.endTransaction();
            }
            // Released only after endTransaction, so the connection is not handed back in the
            // middle of a transaction.
            releaseHelper();
        }

        return result;

    }

    /**
     * 获得helper（加锁）并增加引用计数
     */
    private void acquireHelper() throws SQLException {
        // Java monitors are reentrant, so methods that already hold this lock can call this.
        // Counting before opening keeps the pair balanced: if opening throws, the caller's finally
        // still calls releaseHelper. Example: updateAccount takes refCount from 0 to 1, its
        // deleteAccount call takes it to 2 and back to 1, and updateAccount's own release returns
        // it to 0.
        synchronized(this) {
            refCount++;

            if (helper == null) {
                helper = OpenHelperManager.getHelper(appContext, DatabaseHelper.class);
                database = helper.getWritableDatabase();
                accountDao = new AccountDao(helper);
                tokenDao = new TokenDao(helper);
            }

        }
    }


    /**
     * 释放helper（加锁）,引用计数归零时释放数据库连接
     */
    private void releaseHelper() {
        synchronized(this) {
            // At zero the helper is handed back to OpenHelperManager and the fields cleared, so
            // the next acquireHelper reopens the database and builds fresh DAOs.
            if (--refCount <= 0) {
                if (helper != null) {
                    OpenHelperManager.releaseHelper();
                    database = null;
                    helper = null;
                }
            }
        }
    }

    /**
     * 获取当前登录账号的用户信息包括token
     * @return 如果没有登录用户或对应token不存在则返回空
     */
    public final Account getCurrentLoginAccount() {

        // Holds the instance lock for the whole read, so it does not overlap with getAccountList
        // or with another call of itself.
        synchronized(this) {
            try {
                acquireHelper();
                database.beginTransaction();
                Account account = accountDao.findCurrentLoginAccount();//查询登录态用户信息
                // Null comes back both when no account is marked as logged in and when that
                // account has no token row. The transaction then ends unmarked, which undoes
                // nothing because only reads ran.
                if (account == null) {
                    return null;
                }
                UserToken token = tokenDao.findByUserId(account.getUserId());//根据账号ID查询token是否存在
                if (token == null) {
                    return null;
                }
                // A token emptied by setTokenError still counts as present, so the account is
                // returned with an empty token.
                account.setToken(token.getToken());
                database.setTransactionSuccessful();
                return account;
            } catch (SQLException e) {
                Log.e("DatabaseManager", "error when getCurrentLoginAccount : " + e.getMessage());
                return null;
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                releaseHelper();
            }
        }
    }

    /**
     * 删除用户信息及对应token
     */
    public final boolean deleteAccount(long userId) {
        boolean result = true;
        try {
            acquireHelper();
            database.beginTransaction();
            // The account row is removed first; when none matches, the method returns false before
            // touching the token.
            int deletedRows = accountDao.deleteByUserId(userId);
            if (!(deletedRows > 0)) {//删除失败
                return false;
            }

            //处理用户数据
            tokenDao.deleteByUserIdAndAppId(userId,
                    CorePlatform.getInstance().getAppId());

            // Only the token stored under the current CorePlatform app id was deleted, and its row
            // count is not checked, so an account without a token still returns true. Both
            // deletions commit together here.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when deleteAccount : " + e.getMessage());
            result =  false;
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            releaseHelper();
        }

        return result;
    }


    /**
     * 同时更新本地的昵称
     */
    public final boolean updateNickName(long userId, String nickName) {
        boolean result = false;
        try {
            acquireHelper();
            // A single statement with no transaction; false means no row matched userId or the
            // update threw.
            int updateLines = accountDao.updateNick(userId,nickName);
            if (updateLines > 0) {//更新成功
                result = true;
            }

        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when updateNickName : " + e.getMessage());
            result = false;
        } finally {
            releaseHelper();
        }

        return result;
    }
    /**
     * 登陆时遇到token错误调用,设置token为空
     */
    public final boolean setTokenError(Account account) {
        boolean result = false;
        try {
            acquireHelper();
            // The token row is kept with an empty string rather than deleted, so the lookups that
            // join on it still find it, and getToken returns an empty string, not null.
            int line = tokenDao.updateToken(account.getUserId(),"");
            if (line > 0) {
                result = true;
            }

        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when setTokenError : " + e.getMessage());
        } finally {
         releaseHelper();
        }

        return result;
    }

    /**
     * 获取本地账号列表
     */
    public final List<Account> getAccountList() {
        synchronized(this) {
            try {
                acquireHelper();
                // Returns null, not an empty list, when the query fails; the order is whatever
                // queryAllByLastLogin gives.
                return accountDao.queryAllByLastLogin(appContext);
            } catch (SQLException e) {
                Log.e("DatabaseManager", "error when getAccountList : " + e.getMessage());
                return null;
            } finally {
                releaseHelper();
            }
        }
    }

    //删除临时账号
    public final boolean deleteTempAccount(long appId) {
        boolean result = false;
        try {
            acquireHelper();
            // The list is read before any deletion, and each deleteAccount call nests inside this
            // acquire. result turns true only once the query succeeds, so a failed query gives
            // false while an empty list gives true. Example: with three temp accounts where the
            // second deletion fails, the first and third are deleted and false is returned.
            List<Account> tempAccounts = accountDao.findTempAccountsWithToken(appId);
            Iterator<Account> iterator = tempAccounts.iterator();
            result = true;
            while (iterator.hasNext()) {
                // Each deletion commits on its own. One failing does not stop or undo the others,
                // but makes the result false.
                result &= deleteAccount(iterator.next().getUserId());
            }

        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when deleteTempAccount : " + e.getMessage());
        } finally {
            releaseHelper();
        }

        return result;
    }

    /**
     * 上传头像的时候调用更新头像url
     */
    public final boolean updateAvatar(long userId,String url) {
        boolean result = false;
        try {
            acquireHelper();

            int updateLines =  accountDao.updateAvatar(userId,url);
            if (updateLines > 0) {//更新成功
                result = true;
            }

        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when updateAvatar : " + e.getMessage());
        } finally {
            releaseHelper();
        }

        return result;
    }

    /**
     * 调用updateAccount方法替换当前登录用户
     * 该方法用于用户登录的成功的时候/登陆态下更新当前用户信息
     */
    public final boolean saveLoginAccount(Account account) {
        // The token row is built from the account's in-memory token and userId, tagged with the
        // current CorePlatform app id, the same id deleteAccount uses when clearing tokens.
        UserToken token = new UserToken();
        token.setAppId(CorePlatform.getInstance().getAppId());
        token.setToken(account.getToken());
        token.setUserId(account.getUserId());
        return updateAccount(account,token);
    }

    /**
     * 获取临时账号查询时调用
     */
    public final  Account getTempAccount() {
        try {
            acquireHelper();
            // Null comes back either when the DAO finds no temp account or when the query throws.
            return accountDao.findLastTempAccount();
        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when getTempAccount : " + e.getMessage());
        } finally {
            releaseHelper();
        }
        return null;
    }

    /**
     * 获取指定账号本地保存的token,账号可采用查询getLastLoginAccount(),getCurrentLoginAccount()获得
     */
    public final String getToken(long userId) {
        try {
            acquireHelper();
            // Null means no token row or an error; an empty string means the token was cleared by
            // setTokenError.
            UserToken token = tokenDao.findByUserId(userId);
            if ( token == null) {
                return null;
            }
            return token.getToken();
        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when getToken : " + e.getMessage());
        } finally {
            releaseHelper();
        }

        return null;
    }

    /**
     * 更新对应用户的登出信息
     * @return 失败时返回false
     */
    public final boolean setAccountLogout(Account account) {
        boolean result = false;
        // A null account returns false without opening the database.
        if (account != null) {
            try {
                acquireHelper();
                database.beginTransaction();
                result = accountDao.markLoggedOut(account) > 0;
                // touchLastLoginTime runs only when markLoggedOut changed a row, and the two
                // commit together. If no row matched, the transaction commits with nothing
                // changed, and false is returned.
                if (result) {
                    accountDao.touchLastLoginTime(account);
                }
                database.setTransactionSuccessful();

            } catch (SQLException e) {
                Log.e("DatabaseManager", "error when setAccountLogout : " + e.getMessage());
                result = false;
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                releaseHelper();
            }
            return result;
        }
        return result;
    }
    /**
     * @return 最近一次登陆账号以及对应token(该账号可能是登录状态,也可能是登出状态)
     */
    public final Account getLastLoginAccount() {
        try {
            acquireHelper();
            // Only reads run inside this transaction, which is ended without being marked
            // successful; that undoes nothing.
            database.beginTransaction();
           Account account = accountDao.findLastLoginAccount(appContext);
            if (account == null) {
                return null;
            }
            UserToken token = tokenDao.findByUserId(account.getUserId());//根据账号ID查询token是否存在
            // An account that exists but has no token row still yields null.
            if (token == null) {
                return null;
            }
            account.setToken(token.getToken());
            return account;

        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when getLastLoginAccount : " + e.getMessage());
            return null;
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            releaseHelper();
        }
    }

    /**
     * 更新游戏绑定邮箱
     * false 数据库更新失败 邮箱信息更新失败
     * true 更新成功
     */
    public final  boolean updateEmail(Account account) {
        boolean result = false;
        try {
            acquireHelper();
            // True only when at least one account row was updated; no matching row and a
            // SQLException both give false.
            int updatedRows = accountDao.updateEmail(account);
            result = updatedRows > 0;
        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when updateEmail : " + e.getMessage());
        } finally {
            releaseHelper();
        }
        return result;
    }

    /**
     *更新绑定Facebook
     * false 数据库更新失败 Facebook信息更新失败
     * true 更新成功
     */
    public final  boolean updateFacebook(Account account) {
        boolean result = false;
        try {
            acquireHelper();
            int updatedRows = accountDao.updateFacebook(account);
            result = updatedRows > 0;

        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when updateFacebook : " + e.getMessage());
        } finally {
            releaseHelper();
        }
        return result;
    }
    /**
     *更新游戏第三方授权信息
     * false 数据库更新失败 第三方信息更新失败
     * true 更新成功
     */
    public final boolean updatePlatform(Account account) {
        boolean result = false;
        try {
            acquireHelper();
            // Same pattern as updateEmail and updateFacebook: a single DAO update, no transaction,
            // false on zero rows or error.
            int updatedRows = accountDao.updatePlatform(account);
            result = updatedRows > 0;
        } catch (SQLException e) {
            Log.e("DatabaseManager", "error when updatePlatform : " + e.getMessage());
        } finally {
            releaseHelper();
        }
        return result;
    }


}
