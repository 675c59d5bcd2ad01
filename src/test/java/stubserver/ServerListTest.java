package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import A.begin.Begin;
import cover2.ServerContext;
import engineModule.EngineTestRunner;
import engineModule.GameCanvas;
import gateway.ServerData;
import other.GameConfig;
import ysj.main.GameActivity;

/**
 * The game, started on its own channel, goes through its first screens to the gateway that
 * other.GameConfig names, and the server list it reads there (gateway.Reply0) leads to the
 * stand-in game server on this machine.
 */
@RunWith(EngineTestRunner.class)
public class ServerListTest {
	private GameServer server;

	@Before
	public void start() throws Exception {
		server = new GameServer(new File("src/main/assets"), 10);
		server.start(0, 0);
		GameConfig.GATEWAY_ADDRESS[0] = new ServerContext("127.0.0.1", server.getGatewayPort());
	}

	@After
	public void stop() throws Exception {
		GameCanvas.closeApp();
		server.close();
	}

	@Test
	public void serverListLeadsToTheGameServer() throws Exception {
		Robolectric.buildActivity(GameActivity.class).setup();
		long end = System.currentTimeMillis() + 60000;
		while (Begin.gateway == null || !Begin.gateway.serverList.finish()) {
			assertTrue("no server list in time", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		assertEquals(3, Begin.gateway.getGatewayData().size()); // its own, then accounts.txt's closed one and one under maintenance
		ServerData entry = (ServerData) Begin.gateway.getGatewayData().firstElement();
		assertTrue(entry.getIsOpen());
		assertEquals("127.0.0.1", entry.getServerIP());
		assertEquals(String.valueOf(server.getGamePort()), entry.getPort());
	}
}
