/*
 * Collects writes in a ByteArrayOutputStream, and each flush queues the collected bytes as one
 * cell. A thread started in the constructor writes the queued cells to the socket in order,
 * checking every 40 ms until stop is called. A send error is kept in failure, which stops that
 * thread and makes every later flush throw.
 */
package connectServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class Send extends DataOutputStream implements Runnable
{

	private ByteArrayOutputStream baos;
	private Vector<byte[]> data;
	private boolean runable;
	private Thread sendrun;
	private Socket socket;
	private DataOutputStream dos;
	/**
	 * Volatile, so a flush on the caller's thread sees an error set by the send thread.
	 */
	private volatile IOException failure;

	public Send(ByteArrayOutputStream out, Socket socket)
	{
		super(out);
		this.baos = out;
		this.socket = socket;
		data = new Vector<byte[]>();
		runable = true;
		try
		{
			// If this fails, dos stays null, the first write in run throws, and failure is set.
			dos = new DataOutputStream(socket.getOutputStream());
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		sendrun = new Thread(this);
		sendrun.start();
	}

	/**
	 * Never touches the socket: it turns the buffered bytes into one queued cell and resets the
	 * buffer so the next cell starts empty.
	 */
	@Override
	public void flush() throws IOException
	{
		if (failure != null) throw new IOException("Send thread ended", failure);
		data.add(baos.toByteArray());
		baos.reset();
	}

	public void stop()
	{
		runable = false;
		if (sendrun != null) sendrun.interrupt();
		sendrun = null;
	}

	@Override
	public void run()
	{
		while (runable)
		{
			while (data.size() > 0)
			{
				byte[] cell = data.firstElement();
				try
				{
					// Cells larger than the send buffer get a two-byte length prefix and go out in
					// buffer-sized chunks, while smaller ones go out with no prefix. For example,
					// with a buffer of 8192 and a cell of 20000, it writes the prefix 20000, two
					// chunks of 8192, then the last 3616 bytes.
					if (cell.length > socket.getSendBufferSize())
					{
						int size = socket.getSendBufferSize();
						{
							dos.writeShort(cell.length);
							int aa = cell.length / size;
							for (int i = 0; i < aa; i++)
							{
								dos.write(cell, i * size, size);
								dos.flush();
							}
							dos.write(cell, aa * size, cell.length - aa
									* size);
							dos.flush();
						}
					}
					else
					{
						dos.write(cell);
						dos.flush();
					}
					// A cell leaves the queue only after a full write; on failure the thread ends,
					// the cell stays queued and later flushes throw.
					data.remove(cell);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					failure = e instanceof IOException ? (IOException) e : new IOException(e);
					return;
				}
			}
			try
			{
				Thread.sleep(40);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
