package com.melmemex.sdk_oversea.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.melmemex.sdk_oversea.CorePlatform;
import com.melmemex.sdk_oversea.bean.UserToken;

import java.sql.SQLException;

/**
 * The token table, for DatabaseManager. Reads and the token reset use the app id currently set
 * on CorePlatform, the id tokens are saved under. Every value is a bound argument.
 */
final class TokenDao {

    private final Dao<UserToken, Object> dao;

    TokenDao(DatabaseHelper helper) throws SQLException {
        dao = helper.getDao(UserToken.class);
    }

    int create(UserToken token) throws SQLException {
        return dao.create(token);
    }

    /**
     * The token row of userId for the current app, or null.
     */
    UserToken findByUserId(long userId) throws SQLException {
        QueryBuilder<UserToken, Object> qb = dao.queryBuilder();
        qb.where().eq(UserToken.USER_ID, new SelectArg(userId))
                .and().eq(UserToken.APP_ID, new SelectArg(CorePlatform.getInstance().getAppId()));
        return qb.queryForFirst();
    }

    /**
     * Deletes the token rows of userId for appId.
     */
    int deleteByUserIdAndAppId(long userId, int appId) throws SQLException {
        DeleteBuilder<UserToken, Object> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq(UserToken.USER_ID, new SelectArg(userId))
                .and().eq(UserToken.APP_ID, new SelectArg(appId));
        return deleteBuilder.delete();
    }

    /**
     * Replaces the token of userId for the current app (DatabaseManager passes "" to blank it).
     */
    int updateToken(long userId, String token) throws SQLException {
        UpdateBuilder<UserToken, Object> ub = dao.updateBuilder();
        ub.updateColumnValue(UserToken.TOKEN, new SelectArg(token));
        ub.where().eq(UserToken.USER_ID, new SelectArg(userId))
                .and().eq(UserToken.APP_ID, new SelectArg(CorePlatform.getInstance().getAppId()));
        return ub.update();
    }
}
