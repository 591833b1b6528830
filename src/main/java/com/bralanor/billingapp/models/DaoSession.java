/*
 * Holds one DAO per entity type for a single session. Each DAO is built from a private copy of the
 * master's DaoConfig, so its identity scope belongs to this session alone. registerDao maps each
 * entity class to its DAO, which lets the base session's generic insert, load and delete calls
 * find it. The getters return the same DAO instances for as long as the session lives.
 */
package com.bralanor.billingapp.models;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final CurrencyTypesDao currencyTypesDao;
    private final CustomerDao customerDao;
    private final CreditDebitDao creditDebitDao;
    private final NotesDao notesDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO receives this session, so that CustomerDao can attach it to the entities it
        // handles.
        currencyTypesDao = new CurrencyTypesDao(config(daoConfigMap, CurrencyTypesDao.class, type), this);
        customerDao = new CustomerDao(config(daoConfigMap, CustomerDao.class, type), this);
        creditDebitDao = new CreditDebitDao(config(daoConfigMap, CreditDebitDao.class, type), this);
        notesDao = new NotesDao(config(daoConfigMap, NotesDao.class, type), this);

        registerDao(CurrencyTypes.class, currencyTypesDao);
        registerDao(Customer.class, customerDao);
        registerDao(CreditDebit.class, creditDebitDao);
        registerDao(Notes.class, notesDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // clone leaves the master's map untouched. For a DAO class DaoMaster never registered, get
        // returns null and this line throws.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public CurrencyTypesDao getCurrencyTypesDao() {
        return currencyTypesDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public CreditDebitDao getCreditDebitDao() {
        return creditDebitDao;
    }

    public NotesDao getNotesDao() {
        return notesDao;
    }
}
