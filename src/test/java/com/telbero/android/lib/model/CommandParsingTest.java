/*
 * Checks how server command envelopes become command objects and how they are dispatched. Parsing
 * an SGCommands envelope sets the SGCommandFactory singleton's session key to the envelope's
 * version. Commands that are unknown or miss a required parameter are dropped. The factory picks a
 * command class by stepping down from the requested version. SGCommandHandlerGeneral keeps a
 * current handler per version, and that handler visits only the commands its version knows.
 * Further tests check a parcel round trip and updateParameter. recorder builds a proxy visitor
 * that logs visit calls, so dispatch order can be compared as a list.
 */
package com.telbero.android.lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.SGCommandFactory;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler_1_0;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler_1_1;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.model.commands.client.v_1_0.SGbroadcastEvent_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGonload_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopMonitoringResources_1_0;
import com.telbero.android.lib.model.commands.client.v_1_1.SGperformCommandsAfterDelay_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGstopMonitoringResources_1_1;
import com.telbero.android.view.SGActivitySmartphone;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of command parsing: envelopes, required parameters, version step-down, handler choice. */
@RunWith(RobolectricTestRunner.class)
public class CommandParsingTest {

	/**
	 * Runs before each test, so a reporter exists before any parsing in that test.
	 */
	@Before
	public void setUp() {
		// errors are reported through the activity's reporter
		ErrorReporter.getInstance(Robolectric.buildActivity(SGActivitySmartphone.class).get());
	}

	@Test
	public void envelopeSetsTheVersionAndKeepsParametersAsStrings() throws Exception {
		// "serial" and "s" are JSON numbers here, yet they are read back below as the strings "7"
		// and "3".
		SGCommands commands = new SGCommands("{\"ver\":\"1.1\",\"serial\":7,\"cmds\":[{\"c\":\"broadcastEvent\",\"s\":3,"
				+ "\"p\":{\"event\":\"e\",\"parameters\":[1],\"extra\":{\"a\":1}}}]}");

		assertEquals("1.1", commands.getVersionNumber());
		// Parsing the envelope also changed the factory singleton, which every later createCommand
		// call shares.
		assertEquals("1.1", SGCommandFactory.getInstance().getSessionKey());
		assertEquals("7", commands.getAttribute("serial"));
		// The envelope asks for 1.1, but broadcastEvent has only a 1.0 class, so it steps down to
		// that.
		SGbroadcastEvent_1_0 event = (SGbroadcastEvent_1_0) commands.getSgCommandList().getFirst();
		assertEquals("broadcastEvent", event.getCommandName());
		assertEquals("3", event.getCommandCount());
		// An object parameter is kept as its JSON text.
		assertEquals("{\"a\":1}", event.getValueForParameter("extra"));
		// The "parameters" array becomes the event's items.
		assertEquals("[1]", event.toSGEvent().getItems().toString());
	}

	@Test
	public void aCommandMissingARequiredParameterOrUnknownIsDroppedAndTheRestKept() throws Exception {
		// Five entries: broadcastEvent without "event", an unknown name, one with no "c",
		// registerEvents with only an unrelated key, and onload with no "p" at all.
		SGCommands commands = new SGCommands("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{}},"
				+ "{\"c\":\"noSuchCommand\",\"p\":{}},{\"p\":{}},{\"c\":\"registerEvents\",\"p\":{\"other\":1}},{\"c\":\"onload\"}]}");

		assertEquals(1, commands.getSgCommandList().size());
		// Only onload survives, so a command needing no parameters is valid without "p".
		assertTrue(commands.getSgCommandList().getFirst() instanceof SGonload_1_0);
	}

	@Test
	public void commandClassesStepDownFromTheRequestedVersion() throws Exception {
		SGCommandFactory factory = SGCommandFactory.getInstance();
		JSONObject stop = new JSONObject("{\"c\":\"stopMonitoringResources\",\"p\":{\"onCompletion\":[{\"c\":\"onload\"}]}}");
		JSONObject delay = new JSONObject("{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":\"1\",\"cmds\":[{\"c\":\"onload\"}]}}");

		factory.setSessionKey("1.1");
		assertEquals(SGstopMonitoringResources_1_1.class, factory.createCommand("stopMonitoringResources", stop, "1.1").getClass());
		// No 1.3 class exists, so 1.3 falls back to the 1.1 class.
		assertEquals(SGstopMonitoringResources_1_1.class, factory.createCommand("stopMonitoringResources", stop, "1.3").getClass());
		assertEquals(SGbroadcastEvent_1_0.class, factory.createCommand("broadcastEvent", new JSONObject("{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"e\"}}"), "1.1").getClass());
		SGperformCommandsAfterDelay_1_1 delayed = (SGperformCommandsAfterDelay_1_1) factory.createCommand("performCommandsAfterDelay", delay, "1.1");
		// The delay string "1" is parsed to 1.0f.
		assertEquals(1.0f, delayed.getDelay(), 0f);
		// The nested "cmds" array is parsed into its own command list.
		assertTrue(delayed.getCommandList().getSgCommandList().getFirst() instanceof SGonload_1_0);

		assertEquals(SGstopMonitoringResources_1_0.class, factory.createCommand("stopMonitoringResources", stop, "1.0").getClass());
		// At 1.0, performCommandsAfterDelay has no class at that version or below and yields null,
		// since lookup never steps up.
		assertNull(factory.createCommand("performCommandsAfterDelay", delay, "1.0"));
	}

	@Test
	public void theHandlerFollowsTheVersionAndRefusesCommandsItDoesNotKnow() throws Exception {
		List<String> visits = new ArrayList<String>();
		IVisitor visitor = recorder(visits);

		ISGCommandHandler v10 = SGCommandHandlerGeneral.getInstanceByVersion(visitor, "1.0");
		assertEquals(SGCommandHandler_1_0.class, v10.getClass());
		// getInstanceByVersion also sets the current handler, which getInstance then returns.
		assertSame(v10, SGCommandHandlerGeneral.getInstance(visitor));
		ISGCommandHandler v11 = SGCommandHandlerGeneral.getInstanceByVersion(visitor, "1.1");
		assertEquals(SGCommandHandler_1_1.class, v11.getClass());
		// no handler for 2.0: the current one stays
		assertSame(v11, SGCommandHandlerGeneral.getInstanceByVersion(visitor, "2.0"));

		SGCommands commands = new SGCommands();
		// The list mixes a 1.1-only command with a 1.0 one.
		commands.addSGCommandToList(new SGperformCommandsAfterDelay_1_1(new JSONObject("{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":\"0\",\"cmds\":[]}}")));
		commands.addSGCommandToList(new SGonload_1_0(new JSONObject("{\"c\":\"onload\"}")));
		// The 1.0 handler skips the 1.1 command and visits only onload.
		SGCommandHandlerGeneral.getInstanceByVersion(visitor, "1.0").handle(null, commands);
		assertEquals("[visitOnload]", visits.toString());

		SGCommandHandlerGeneral.getInstanceByVersion(visitor, "1.1").handle(null, commands);
		// visits is never cleared, so the 1.1 handler's two visits, in list order, follow the
		// earlier one.
		assertEquals("[visitOnload, visitPerformCommandsAfterDelay, visitOnload]", visits.toString());
	}

	@Test
	public void aCommandReadBackFromAParcelKeepsItsParameters() throws Exception {
		Parcel parcel = Parcel.obtain();
		new SGbroadcastEvent_1_0(new JSONObject("{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"e\"}}")).writeToParcel(parcel, 0);
		// The read must start from the beginning, so the position written to is reset to 0.
		parcel.setDataPosition(0);

		// Reading through the base SGCommand.CREATOR still restores the name and parameters.
		SGCommand read = SGCommand.CREATOR.createFromParcel(parcel);
		assertEquals("broadcastEvent", read.getCommandName());
		assertEquals("e", read.getValueForParameter("event"));
	}

	@Test
	public void updateParameterSetsTheParameterOfACommandWithoutParameters() throws Exception {
		// updateParameter returns the command itself and creates "p" where there was none.
		SGCommand onload = new SGonload_1_0(new JSONObject("{\"c\":\"onload\"}")).updateParameter("src", "index");

		assertEquals("index", onload.getValueForParameter("src"));
		// The serialized JSON now includes the new "p" object.
		assertEquals("{\"c\":\"onload\",\"p\":{\"src\":\"index\"}}", onload.getSgCommandAsJsonString());
	}

	/** A visitor that records the visit methods called on it. */
	public static IVisitor recorder(final List<String> visits) {
		return (IVisitor) Proxy.newProxyInstance(IVisitor.class.getClassLoader(), new Class<?>[] {IVisitor.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getDeclaringClass() == Object.class) {
							// Object methods are answered without logging, so hashing or printing
							// the proxy leaves visits untouched: equals is identity, hashCode is 0
							// and toString is "visitor".
							return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "visitor";
						}
						// Every interface call is logged by method name, whatever its arguments.
						visits.add(method.getName());
						return null;
					}
				});
	}
}
