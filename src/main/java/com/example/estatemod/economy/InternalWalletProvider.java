/*
 * Keeps balances, withdrawals and deposits in the WalletData ledger of the running server, which
 * data() looks up again on every call. An account with no stored balance reads as the configured
 * starting balance, so its first withdrawal or deposit stores that starting value minus or plus
 * the amount.
 */
package com.example.estatemod.economy;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.WalletData;

import java.text.DecimalFormat;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * {@link IEconomyProvider} backed by the internal {@link WalletData} ledger.
 * Used when no external economy mod is detected (fully standalone mode).
 * Operates on the server reached through {@link ServerLifecycleHooks}.
 */
public class InternalWalletProvider implements IEconomyProvider {

    private final DecimalFormat fmt = new DecimalFormat("#,##0.00");

    @Override
    public String id() {
        return "internal";
    }

    /**
     * Throws IllegalStateException when no server is running, so a call outside the server's
     * lifetime fails right away instead of reading an empty ledger.
     */
    private WalletData data() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            throw new IllegalStateException("Economy accessed before server is available");
        }
        return WalletData.get(server);
    }

    @Override
    public double getBalance(UUID account) {
        return data().getBalance(account, EstateConfig.STARTING_BALANCE.get());
    }

    @Override
    public boolean withdraw(UUID account, double amount) {
        // Only negative amounts are refused; zero succeeds and leaves the balance as it was. With
        // balance 100, withdrawing 30 stores 70, and withdrawing 150 returns false with nothing
        // changed.
        if (amount < 0) return false;
        WalletData wallet = data();
        double bal = wallet.getBalance(account, EstateConfig.STARTING_BALANCE.get());
        if (bal < amount) return false;
        wallet.setBalance(account, bal - amount);
        return true;
    }

    @Override
    public void deposit(UUID account, double amount) {
        // Zero and negative deposits are ignored without any signal to the caller.
        if (amount <= 0) return;
        WalletData wallet = data();
        double bal = wallet.getBalance(account, EstateConfig.STARTING_BALANCE.get());
        wallet.setBalance(account, bal + amount);
    }

    @Override
    public String format(double amount) {
        return EstateConfig.CURRENCY_SYMBOL.get() + fmt.format(amount);
    }
}
