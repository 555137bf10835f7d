// Stand-in for the banking platform: the balance state of a request; the stand-in keeps no balances.
package com.torravio.balance.helper;

public class BalanceData {
}
