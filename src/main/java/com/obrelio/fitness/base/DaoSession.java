/*
 * Builds one DAO per table on the same Database and registers each against its entity class, so
 * the inherited session methods can find the right DAO from an object's class. The constructor
 * does not create tables. createAllTables must have run on that database before any DAO reads or
 * writes, or the SQL fails on a missing table.
 */
package com.obrelio.fitness.base;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The local database's DAOs, one per stored entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final FitnessBodyDao fitnessBodyDao;
    private final FitnessActionDao fitnessActionDao;
    private final FitnessCountDao fitnessCountDao;
    private final SampleActionImageDao sampleActionImageDao;

    public DaoSession(Database db) {
        super(db);
        fitnessBodyDao = new FitnessBodyDao(config(db, FitnessBodyDao.class), this);
        fitnessActionDao = new FitnessActionDao(config(db, FitnessActionDao.class), this);
        fitnessCountDao = new FitnessCountDao(config(db, FitnessCountDao.class), this);
        sampleActionImageDao = new SampleActionImageDao(config(db, SampleActionImageDao.class), this);
        // Registration is what lets generic session calls, such as insert on a FitnessBody, reach
        // fitnessBodyDao.
        registerDao(FitnessBody.class, fitnessBodyDao);
        registerDao(FitnessAction.class, fitnessActionDao);
        registerDao(FitnessCount.class, fitnessCountDao);
        registerDao(SampleActionImage.class, sampleActionImageDao);
    }

    /** Creates the tables that are not there yet. */
    public static void createAllTables(Database db) {
        // Passing true adds IF NOT EXISTS, so calling this on every start leaves existing tables
        // and their rows untouched.
        FitnessBodyDao.createTable(db, true);
        FitnessActionDao.createTable(db, true);
        FitnessCountDao.createTable(db, true);
        SampleActionImageDao.createTable(db, true);
    }

    private static DaoConfig config(Database db, Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // No identity scope means no entity cache: every load builds a new object, so two loads of
        // the same row give two separate instances.
        config.initIdentityScope(IdentityScopeType.None);
        return config;
    }

    public FitnessBodyDao getFitnessBodyDao() {
        return fitnessBodyDao;
    }

    public FitnessActionDao getFitnessActionDao() {
        return fitnessActionDao;
    }

    public FitnessCountDao getFitnessCountDao() {
        return fitnessCountDao;
    }

    public SampleActionImageDao getSampleActionImageDao() {
        return sampleActionImageDao;
    }
}
