/*
 * greenDAO entity for a customer. Its fields mirror the CUSTOMER table, with customerId as the key
 * and currencyType naming a CurrencyTypes row. getCurrencyTypes loads that row through the
 * attached DaoSession on the first call and caches it until currencyType changes. A Customer that
 * was never loaded or inserted through a DAO has no session, so getCurrencyTypes throws on it.
 */
package com.bralanor.billingapp.models;

import org.greenrobot.greendao.DaoException;

import java.util.Date;

/**
 * Entity mapped to table "CUSTOMER".
 */
public class Customer {
    private Long customerId;
    private String name;
    private String image;
    /**
     * Key of a CurrencyTypes row, or null when none is set.
     */
    private Long currencyType;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean isCheckListed;
    private Date createdDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private CurrencyTypes currencyTypes;
    /**
     * The currencyType value that currencyTypes was loaded for. Null until the first load.
     */
    private transient Long currencyTypes__resolvedKey;

    public Customer(Long customerId, String name, String image, Long currencyType, Boolean isCheckListed,
            Date createdDate) {
        this.customerId = customerId;
        this.name = name;
        this.image = image;
        this.currencyType = currencyType;
        this.isCheckListed = isCheckListed;
        this.createdDate = createdDate;
    }

    public Customer() {
    }

    public Long getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getCurrencyType() {
        return this.currencyType;
    }

    public void setCurrencyType(Long currencyType) {
        this.currencyType = currencyType;
    }

    public Boolean getIsCheckListed() {
        return this.isCheckListed;
    }

    public void setIsCheckListed(Boolean isCheckListed) {
        this.isCheckListed = isCheckListed;
    }

    public Date getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /** To-one relationship, resolved on first access. */
    public CurrencyTypes getCurrencyTypes() {
        Long __key = this.currencyType;
        // Example: with currencyType 2, the row loaded on the first call is reused afterwards;
        // after setCurrencyType(3), the next call loads row 3.
        if (currencyTypes__resolvedKey == null || !currencyTypes__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A null key or a missing row gives null, and that null is cached for this key.
            CurrencyTypes currencyTypesNew = daoSession.getCurrencyTypesDao().load(__key);
            // Both fields are written under the entity's lock, so they change as a pair.
            synchronized (this) {
                currencyTypes = currencyTypesNew;
                currencyTypes__resolvedKey = __key;
            }
        }
        return currencyTypes;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Without this session, getCurrencyTypes throws a DaoException.
        this.daoSession = daoSession;
    }
}
