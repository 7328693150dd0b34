package com.melmemex.sdk_oversea.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.UserToken;

import java.sql.SQLException;
import java.util.List;

/**
 * The account table, for DatabaseManager. Every value goes into the SQL as a bound argument.
 */
final class AccountDao {

    private final Dao<Account, Long> dao;
    private final Dao<UserToken, Object> tokenDao;

    AccountDao(DatabaseHelper helper) throws SQLException {
        dao = helper.getDao(Account.class);
        tokenDao = helper.getDao(UserToken.class);
    }

    /**
     * The account that is logged in now, or null.
     */
    Account findCurrentLoginAccount() throws SQLException {
        QueryBuilder<Account, Long> qb = dao.queryBuilder();
        qb.where().eq(Account.IS_CURRENT_LOGIN_ACCOUNT, new SelectArg((short) 1));
        return qb.queryForFirst();
    }

    /**
     * Saves a new account row, stamped with the current time as its last login.
     */
    int create(Account account) throws SQLException {
        account.setLastLoginTime(System.currentTimeMillis());
        return dao.create(account);
    }

    /**
     * Marks every account other than this one as not logged in.
     */
    int clearOtherLoginFlags(Account account) throws SQLException {
        UpdateBuilder<Account, Long> ub = dao.updateBuilder();
        ub.updateColumnValue(Account.IS_CURRENT_LOGIN_ACCOUNT, new SelectArg((short) 0));
        ub.where().ne(Account.USER_ID, new SelectArg(account.getUserId()));
        return ub.update();
    }

    /**
     * Deletes the account row of userId.
     */
    int deleteByUserId(long userId) throws SQLException {
        DeleteBuilder<Account, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq(Account.USER_ID, new SelectArg(userId));
        return deleteBuilder.delete();
    }

    int updateNick(long userId, String nick) throws SQLException {
        return updateColumn(userId, Account.NICK, nick);
    }

    int updateAvatar(long userId, String avatarUrl) throws SQLException {
        return updateColumn(userId, Account.AVATAR, avatarUrl);
    }

    /**
     * All saved accounts, the most recently logged in first.
     */
    List<Account> queryAllByLastLogin(Context context) throws SQLException {
        return dao.queryBuilder().orderBy(Account.LAST_LOGIN_TIME, false).query();
    }

    /**
     * The most recently logged-in account (logged in or out now), or null.
     */
    Account findLastLoginAccount(Context context) throws SQLException {
        return dao.queryBuilder().orderBy(Account.LAST_LOGIN_TIME, false).queryForFirst();
    }

    /**
     * The temporary accounts (platform -1) that hold a token for appId.
     */
    List<Account> findTempAccountsWithToken(long appId) throws SQLException {
        QueryBuilder<UserToken, Object> tokens = tokenDao.queryBuilder();
        tokens.selectColumns(UserToken.USER_ID);
        tokens.where().eq(UserToken.APP_ID, new SelectArg((int) appId));
        QueryBuilder<Account, Long> qb = dao.queryBuilder();
        qb.where().eq(Account.PLATFORM, new SelectArg(-1)).and().in(Account.USER_ID, tokens);
        return qb.query();
    }

    /**
     * The most recently logged-in temporary account, or null.
     */
    Account findLastTempAccount() throws SQLException {
        QueryBuilder<Account, Long> qb = dao.queryBuilder();
        qb.orderBy(Account.LAST_LOGIN_TIME, false);
        qb.where().eq(Account.PLATFORM, new SelectArg(-1));
        return qb.queryForFirst();
    }

    /**
     * Marks the account as logged out.
     */
    int markLoggedOut(Account account) throws SQLException {
        return updateColumn(account.getUserId(), Account.IS_CURRENT_LOGIN_ACCOUNT, (short) 0);
    }

    /**
     * Stamps the logout time as the account's last use, so it stays the last login account.
     */
    int touchLastLoginTime(Account account) throws SQLException {
        return updateColumn(account.getUserId(), Account.LAST_LOGIN_TIME, System.currentTimeMillis());
    }

    int updateEmail(Account account) throws SQLException {
        return updateColumn(account.getUserId(), Account.EMAIL, account.getEmail());
    }

    int updateFacebook(Account account) throws SQLException {
        return updateColumn(account.getUserId(), Account.FACEBOOK, account.getFacebook());
    }

    int updatePlatform(Account account) throws SQLException {
        return updateColumn(account.getUserId(), Account.PLATFORM, account.getPlatform());
    }

    private int updateColumn(long userId, String column, Object value) throws SQLException {
        UpdateBuilder<Account, Long> ub = dao.updateBuilder();
        ub.updateColumnValue(column, new SelectArg(value));
        ub.where().eq(Account.USER_ID, new SelectArg(userId));
        return ub.update();
    }
}
