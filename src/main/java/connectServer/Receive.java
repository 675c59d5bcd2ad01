/*
 * Merges byte-array packets queued by addBuf into one blocking InputStream. read drains the
 * current packet byte by byte, then takes the next packet from the front of the queue, and polls
 * every 40 ms while the queue is empty, so it never returns -1.
 */
package connectServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Receive extends InputStream
{

	private ByteArrayInputStream buf;
	private Vector<byte[]> bufVector;

	public Receive()
	{
		bufVector = new Vector<byte[]>();
	}

	public void addBuf(byte[] mbuf)
	{
		bufVector.add(mbuf);
	}

	@Override
	public synchronized int read() throws IOException
	{
		while (true)
		{
			if (buf != null)
			{
				if (buf.available() > 0) return buf.read();
				buf.close();
				buf = null;
			}
			else
			{
				// take the next queued packet, or wait for one
				if (bufVector.size() > 0)
				{
					buf = new ByteArrayInputStream(bufVector.remove(0));
				}
				else
				{
					try
					{
						Thread.sleep(40);
					}
					catch (InterruptedException e)
					{
					}
					continue;
				}
			}
			try
			{
				// Only reached just after a packet is opened or an empty one is dropped, so each
				// switch between packets pauses two seconds.
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
