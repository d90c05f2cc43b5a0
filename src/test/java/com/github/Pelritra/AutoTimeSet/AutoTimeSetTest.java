/*
 * Drives the AutoTimeSet plugin through the stub server: each test loads it into a fresh temporary
 * folder, feeds console lines such as join, op, move, time and ats, and checks captured output,
 * plugin fields and the saved config file.
 */
package com.github.Pelritra.AutoTimeSet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class AutoTimeSetTest {
	@TempDir
	File folder;
	Server server;
	AutoTimeSet plugin;

	@BeforeEach
	void start() throws Exception {
		server = new Server(folder);
		// Needs the plugin compiled, with its plugin.yml, in target/classes before the tests run.
		plugin = (AutoTimeSet) server.load(new File("target/classes"));
	}

	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A fresh buffer for each call means the result holds only what these lines print.
		System.setOut(new PrintStream(out));
		for (String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	@Test
	void startCopiesOrKeepsConfig() throws Exception {
		assertEquals(12000, plugin.max);
		Files.writeString(plugin.configFile.toPath(), "max: 9\nmessage: hi\n");
		start();
		assertEquals(9, plugin.max);
		// An unparseable config must not stop loading, and shutting down must leave the broken
		// file as it was.
		Files.writeString(plugin.configFile.toPath(), "[");
		start();
		run("join a", "move a");
		server.stop();
		assertEquals("[", Files.readString(plugin.configFile.toPath()));
	}

	@Test
	void help() throws Exception {
		assertTrue(run("ats", "ats help", "autotimeset").matches("(?s)(.*v1.0 .*/ats info\n){3}"));
	}

	@Test
	void onOff() throws Exception {
		assertEquals("to alice: [AutoTimeSet] CONSOLE has disabled AutoTimeSet\n", run("join alice", "op alice", "join bob", "ats off"));
		assertTrue(Files.readString(plugin.configFile.toPath()).contains("enabled: false"));
		run("ats 1");
		assertTrue(plugin.enabled);
	}

	@Test
	void minClamps() throws Exception {
		// Min is clamped to one below max, here 12000 gives 11999, and a negative min is clamped
		// to 0.
		assertTrue(run("join alice", "op alice", "ats min 20000").contains("set \"min\" to 11999"));
		assertEquals(11999, plugin.min);
		run("ats min -5");
		assertEquals(0, plugin.min);
	}

	@Test
	void maxClamps() throws Exception {
		run("ats max 30000");
		assertEquals(24000, plugin.max);
		// With min at 5000, max can fall no lower than one above it, 5001.
		run("ats min 5000", "ats max 100");
		assertEquals(5001, plugin.max);
	}

	@Test
	void message() throws Exception {
		run("ats message \"$plugin: $min-$max\"");
		assertEquals("AutoTimeSet: 0-12000", plugin.message);
		run("ats message");
		assertEquals("", plugin.message);
	}

	@Test
	void info() throws Exception {
		assertTrue(run("ats info").matches("(?s).*true.*min: 0.*max: 12000.*back to 0.\n"));
	}

	@Test
	void permission() throws Exception {
		assertEquals("", run("join bob", "as bob ats off"));
		assertTrue(plugin.enabled);
	}

	@Test
	void move() throws Exception {
		// Time 12001 is past max 12000, so a move resets it to min 0 and broadcasts; 12000 itself
		// is left alone.
		assertEquals("broadcast: [AutoTimeSet] The time is set back to 0.\ntime: 0\n", run("join a", "time set 12001", "move a", "time"));
		assertEquals("time: 12000\n", run("time set 12000", "move a", "time"));
		// An empty message suppresses the broadcast, and a time below min is raised to min.
		assertEquals("time: 100\n", run("ats message", "ats min 100", "time set 50", "move a", "time"));
		assertEquals("time: 20000\n", run("ats off", "time set 20000", "move a", "time"));
	}

	@Test
	void stop() {
		plugin.configFile.delete();
		server.stop();
		assertTrue(plugin.configFile.exists());
	}
}
