/*
 * Drives the wallet commands from the index page through one app run and checks where each result
 * ends up. Before each page command after the first, the test sets its result with
 * Wallet.setNextResult. Masked and full wallets come back to the server as googleWalletUpdate and
 * googleWalletFullWalletResponse commands, read with awaitCommand. Error codes come back to the
 * page as googleWalletError events, read with awaitEvent. The same full-wallet request is sent
 * several times, so the recorded scripts are cleared between error cases.
 */
package com.telbero.android.google.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.wallet.Address;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.ProxyCard;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.telbero.android.AppRun;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Google Wallet. The stand-in answers unpaid (the buyer cancelled); this test's own calls
 * make it hand back a masked wallet, a full wallet and an error code.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		// Runs after every test, failed or not. AppRun.stop checks controller and server for null,
		// so a run that failed inside serve() or start() still tears down.
		run.stop();
	}

	@Test
	public void walletResultsReachTheServerAndThePages() throws Exception {
		run.serve().start();
		// Waits up to 15 seconds of wall time for a view whose load URL ends in /index.html; every
		// later command is sent from that view.
		SGWebView page = run.awaitPage("index.html");
		// Registration comes before googleWalletStart, so the error event that the start produces
		// is addressed to this page.
		run.pageSends(page, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"googleWalletError\"]}}]");
		run.pageSends(page, "[{\"c\":\"googleWalletStart\",\"p\":{\"totalPrice\":\"12.50\",\"currencyCode\":\"EUR\",\"merchantName\":\"Shop\"}}]");
		// No result has been set yet, and the start is expected to come back as a cancelled
		// masked-wallet step with an empty errorDescription.
		assertEquals("SGEvent.__call(\"googleWalletError\",[{\"error\":\"GoogleWalletErrorBuyerCancelled\","
				+ "\"occurence\":\"maskedWallet\",\"errorDescription\":\"\"}]);", run.awaitEvent(page, "googleWalletError"));

		Address billing = new Address("Ann", "Main St 1", "", "", "Berlin", "BE", "10115", "DE", "+49", "ACME");
		Address shipping = new Address("Ann", "Dock 2", "", "", "Hamburg", "HH", "20095", "DE", "+49", "ACME");
		// The result for the next request is RESULT_OK with a masked wallet that carries two
		// addresses and one payment description.
		Wallet.setNextResult(Activity.RESULT_OK, new Intent().putExtra(WalletConstants.EXTRA_MASKED_WALLET,
				new MaskedWallet("g-1", "ann@example.org", billing, shipping, new String[] {"Visa 1111"})));
		run.pageSends(page, "[{\"c\":\"googleWalletChangeMaskedWallet\",\"p\":{\"googleTransactionId\":\"g-1\"}}]");
		// Masked-wallet data leaves the app as a command to the server, not as a page event, so it
		// is read from the server's received queue.
		String update = run.awaitCommand("googleWalletUpdate");
		// These contains checks fix key order in the JSON the app builds: mail comes right before
		// shippingAddress, and paymentDescriptions right before googleTransactionId.
		assertTrue(update, update.contains("\"mail\":\"ann@example.org\",\"shippingAddress\":{\"address1\":\"Dock 2\""));
		assertTrue(update, update.contains("\"billingAddress\":{\"address1\":\"Main St 1\""));
		assertTrue(update, update.contains("\"paymentDescriptions\":[\"Visa 1111\"],\"googleTransactionId\":\"g-1\""));

		// Used for three requests below. It has one regular item with unit price and quantity, and
		// one shipping item with only a total; 10.00 + 2.50 matches totalPrice 12.50.
		String fullRequest = "[{\"c\":\"googleWalletSendFullWalletRequest\",\"p\":{\"googleTransactionId\":\"g-1\","
				+ "\"totalPrice\":\"12.50\",\"currencyCode\":\"EUR\",\"lineItems\":[{\"role\":\"regular\",\"description\":\"Shirt\","
				+ "\"totalPrice\":\"10.00\",\"unitPrice\":\"5.00\",\"quantity\":\"2\"},{\"role\":\"shipping\",\"description\":\"Post\","
				+ "\"totalPrice\":\"2.50\"}]}}]";
		Wallet.setNextResult(Activity.RESULT_OK, new Intent().putExtra(WalletConstants.EXTRA_FULL_WALLET,
				new FullWallet(new ProxyCard("4111111111111111", "123", 12, 2030))));
		run.pageSends(page, fullRequest);
		// expMonth and expYear are expected as JSON numbers, while pan and cvn are strings.
		assertTrue(run.awaitCommand("googleWalletFullWalletResponse").contains(
				"\"p\":{\"creditCard\":{\"pan\":\"4111111111111111\",\"cvn\":\"123\",\"expMonth\":12,\"expYear\":2030}}"));

		// an error code from the service is named to the pages
		Wallet.setNextResult(Activity.RESULT_FIRST_USER, new Intent().putExtra(WalletConstants.EXTRA_ERROR_CODE, 402));
		// Without this clear, awaitEvent would at once return the buyer-cancelled event from the
		// start, since it also carries googleWalletError.
		run.scripts.clear();
		run.pageSends(page, fullRequest);
		assertTrue(run.awaitEvent(page, "googleWalletError").contains(
				"{\"error\":\"GoogleWalletErrorServiceUnavailable\",\"occurence\":\"fullWallet\""));

		// an error code the app does not list is named as unknown
		Wallet.setNextResult(Activity.RESULT_FIRST_USER, new Intent().putExtra(WalletConstants.EXTRA_ERROR_CODE, 499));
		// Cleared again so the ServiceUnavailable event above cannot satisfy this wait.
		run.scripts.clear();
		run.pageSends(page, fullRequest);
		assertTrue(run.awaitEvent(page, "googleWalletError").contains(
				"{\"error\":\"GoogleWalletErrorUnknown\",\"occurence\":\"fullWallet\""));

		// an item without a role does not stop the request
		Wallet.setNextResult(Activity.RESULT_OK, new Intent().putExtra(WalletConstants.EXTRA_FULL_WALLET,
				new FullWallet(new ProxyCard("4111111111111111", "123", 12, 2030))));
		// The only line item has no role; the test passes only if the full-wallet response still
		// reaches the server.
		run.pageSends(page, "[{\"c\":\"googleWalletSendFullWalletRequest\",\"p\":{\"googleTransactionId\":\"g-1\","
				+ "\"totalPrice\":\"12.50\",\"currencyCode\":\"EUR\",\"lineItems\":[{\"description\":\"Gift\",\"totalPrice\":\"0.00\"}]}}]");
		assertTrue(run.awaitCommand("googleWalletFullWalletResponse").contains("\"pan\":\"4111111111111111\""));

		// the end of the transaction is told to the service (the stand-in has no one to tell)
		run.pageSends(page, "[{\"c\":\"googleWalletEnd\",\"p\":{\"success\":\"true\",\"googleTransactionId\":\"g-1\"}}]");
	}
}
