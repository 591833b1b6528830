/*
 * greenDAO entity for one credit or debit entry. Its plain fields mirror the CREDIT_DEBIT columns.
 * CreditDebitDao fills them from cursors and attaches the DaoSession. getCustomer uses that
 * session to load the Customer that customerId names, then caches it until customerId changes. An
 * instance created with new and never loaded or inserted has no session, so getCustomer throws on
 * it.
 */
package com.bralanor.billingapp.models;

import org.greenrobot.greendao.DaoException;

import java.util.Date;

/**
 * Entity mapped to table "CREDIT_DEBIT".
 */
public class CreditDebit {
    private Long id;
    private Long customerId;
    /**
     * Stored as text, so the screens show the amount as it was saved and never parse it.
     */
    private String amount;
    private String comment;
    /**
     * Held in a NOT NULL column as 1 or 0.
     */
    private boolean isCredit;
    /**
     * Set by TransactionDetailActivity instead of deleting the row.
     */
    private boolean isDeleted;
    /**
     * Stored as milliseconds since the epoch; may be null.
     */
    private Date createdDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Customer customer;
    /**
     * The customerId value that customer was loaded for. Null means no load has happened yet.
     */
    private transient Long customer__resolvedKey;

    public CreditDebit(Long id, Long customerId, String amount, String comment, boolean isCredit, boolean isDeleted,
            Date createdDate) {
        this.id = id;
        this.customerId = customerId;
        this.amount = amount;
        this.comment = comment;
        this.isCredit = isCredit;
        this.isDeleted = isDeleted;
        this.createdDate = createdDate;
    }

    public CreditDebit() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getIsCredit() {
        return this.isCredit;
    }

    public void setIsCredit(boolean isCredit) {
        this.isCredit = isCredit;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Date getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        Long __key = this.customerId;
        // Example: after a load with customerId 5, calling setCustomerId(7) makes the keys differ,
        // so the next call loads customer 7.
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // load returns null for a null key or a missing row, and that null is cached for this
            // key.
            Customer customerNew = daoSession.getCustomerDao().load(__key);
            // Both fields are written under the entity's lock, so they change as a pair.
            synchronized (this) {
                customer = customerNew;
                customer__resolvedKey = __key;
            }
        }
        return customer;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
