/*
 * Carries the fields of an add-bank-card request tied to a wallet id: card number, several card
 * names, the holder's identity number and a reserved phone number. It also inherits the user id
 * and login phone from BasePojo. Every field is plain storage with a getter and setter and no
 * checks.
 */
package com.lannetix.liuliu.beans;

public class AddBankCardPojo extends  BasePojo {
    /**
     * A primitive long, so an unset wallet id reads as 0 rather than null.
     */
    private long walletId;
    /**
     * Kept as a String, so leading zeros and any non-digit characters survive unchanged; no format
     * or length check is made here.
     */
    private String identityCardNumber;
    private  String bankCardNumber;
    private  String bankCardName;
    /**
     * bankCardAllName, bankCardName, bankCardExtName and bankCardBindName are four separate
     * Strings; setting one never fills another.
     */
    private String bankCardAllName;

    public String getBankCardAllName() {
        return bankCardAllName;
    }

    public void setBankCardAllName(String bankCardAllName) {
        this.bankCardAllName = bankCardAllName;
    }

    public String getBankCardExtName() {
        return bankCardExtName;
    }

    public void setBankCardExtName(String bankCardExtName) {
        this.bankCardExtName = bankCardExtName;
    }

    private String bankCardExtName;

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    private String bankCardBindName;
    /**
     * A long here, while BasePojo keeps loginPhoneNumber as a String, so copying one into the
     * other needs a conversion; it reads 0 when unset.
     */
    private long obligatePhoneNumber;

    public long getObligatePhoneNumber() {
        return obligatePhoneNumber;
    }

    public void setObligatePhoneNumber(long obligatePhoneNumber) {
        this.obligatePhoneNumber = obligatePhoneNumber;
    }

    public long getWalletId() {
        return walletId;
    }

    public void setWalletId(long walletId) {
        this.walletId = walletId;
    }

    public String getBankCardBindName() {
        return bankCardBindName;
    }

    public void setBankCardBindName(String bankCardBindName) {
        this.bankCardBindName = bankCardBindName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getIdentityCardNumber() {
        return identityCardNumber;
    }

    public void setIdentityCardNumber(String identityCardNumber) {
        this.identityCardNumber = identityCardNumber;
    }
    
}
