package com.melmemex.sdk_oversea.db;

import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.UserToken;

/**
 * Where the database file lives and which tables it holds.
 */
public final class DatabaseConfig {

    /**
     * Directory (ending with a separator) put before the database file name. Empty until
     * setBasePath runs, which leaves the file in the app's own database directory.
     */
    public static String DB_PREFIX = "";

    public static final Class[] TABLES = {Account.class, UserToken.class};

    private DatabaseConfig() {
    }

    public static void setBasePath(String basePath) {
        DB_PREFIX = basePath == null ? "" : basePath;
    }
}
