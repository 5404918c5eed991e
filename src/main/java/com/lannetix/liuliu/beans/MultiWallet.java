/*
 * Wraps a list of Wallet objects; the setter stores the list reference itself, and the list is
 * null until set.
 */
package com.lannetix.liuliu.beans;

import java.util.List;

public class MultiWallet {
    private List<Wallet> walletLst;

    public List<Wallet> getWalletLst() {
        return walletLst;
    }

    public void setWalletLst(List<Wallet> walletLst) {
        this.walletLst = walletLst;
    }
}
