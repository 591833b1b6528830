/*
 * Plain greenDAO entity for a currency: an id, a title and a symbol. CurrencyTypesDao fills it,
 * and Customer.getCurrencyTypes loads it. It has no relations, so it never needs a DAO session.
 */
package com.bralanor.billingapp.models;

/**
 * Entity mapped to table "CURRENCY_TYPES".
 */
public class CurrencyTypes {
    private Long id;
    private String title;
    private String symbol;

    public CurrencyTypes(Long id, String title, String symbol) {
        this.id = id;
        this.title = title;
        this.symbol = symbol;
    }

    public CurrencyTypes() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
