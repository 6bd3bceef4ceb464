/*
 * Plain data holder for one transfer record, with every value kept as a string. It is filled
 * through setters and read back through a few getters and toString.
 */
package com.lorrevia.money.model;

public class TransferHistory {

    /**
     * Identifiers and amounts are strings, so nothing here parses or validates them.
     */
    private String transactionId;
    private String mobileNumber;

    private String amount;
    private String point;
    private String chargeAmount;
    private String charge;
    private String name;
    private String currency;
    private String chargeType;
    private String status;
    private String requestDate;
    private String activePercentage;
    private String finalAmount;
    private String reason;

    /**
     * The no-argument constructor leaves every field null until a setter is called.
     */
    public TransferHistory() {
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    /**
     * point, chargeAmount, currency, chargeType, activePercentage, finalAmount and reason have
     * setters but no getters, so toString is where their values are read back.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    public String getStatus() {
        return status;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getRequestDate() {
        return requestDate;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * Status is free text, and nothing here checks it against a fixed set of values.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setActivePercentage(String activePercentage) {
        this.activePercentage = activePercentage;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Labels use snake_case names rather than the field names. An unset field prints as null
        // through string concatenation, for example transaction_id='null'.
        return "TransferHistory{" +
                "transaction_id='" + transactionId + '\'' +
                ", mobile_number='" + mobileNumber + '\'' +
                ", amount='" + amount + '\'' +
                ", point='" + point + '\'' +
                ", charge_amount='" + chargeAmount + '\'' +
                ", charge='" + charge + '\'' +
                ", name='" + name + '\'' +
                ", currency='" + currency + '\'' +
                ", charge_type='" + chargeType + '\'' +
                ", status='" + status + '\'' +
                ", request_date='" + requestDate + '\'' +
                ", active_percentage='" + activePercentage + '\'' +
                ", final_amount='" + finalAmount + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
