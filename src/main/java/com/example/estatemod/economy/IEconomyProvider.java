package com.example.estatemod.economy;

import java.util.UUID;

/** Source des fonds : portefeuille interne ou mod d'économie externe. */
public interface IEconomyProvider {

    String id();

    double getBalance(UUID account);

    boolean withdraw(UUID account, double amount);

    void deposit(UUID account, double amount);

    String format(double amount);

    default boolean has(UUID account, double amount) {
        return getBalance(account) >= amount;
    }

    /** Retire puis dépose ; false si le retrait échoue. */
    default boolean transfer(UUID from, UUID to, double amount) {
        if (!withdraw(from, amount)) return false;
        deposit(to, amount);
        return true;
    }
}
