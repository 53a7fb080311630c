// Stand-in for Vault's EconomyResponse: the plug-ins read nothing of it.
package net.milkbowl.vault.economy;

/**
 * Empty, unlike Vault's, which carries amount, balance, type and error message.
 */
public class EconomyResponse {
}
