package org.apache.a.b;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.apache.a.b.a.a;
import org.apache.a.b.a.b;

public class IOUtils {

	public static final char a;
	public static final String b;
	
	static {
		a=File.separatorChar;
        b buf=new b(4);
        PrintWriter out=new PrintWriter(buf);
        out.println();
        b=buf.toString();
        out.close();
		
	}
	
	public static int a(InputStream in, OutputStream out) throws IOException {
        long count = b(in, out);
        // Counts above Integer.MAX_VALUE return -1. Call b for the exact long count.
        return (count > 2147483647L) ? -1 : (int)count;
    }

	public static long a(InputStream input, OutputStream output,int bufferSize) throws IOException {
	        return a(input, output, new byte[bufferSize]);
	}
	
	/**
	 * Copies until read returns -1 and closes neither stream.
	 */
	public static long a(InputStream in, OutputStream out, byte[] buffer)
	        throws IOException
	{
	    long total=0;
	    for(;;)
	    {
	        int count=in.read(buffer);
	        if (-1 == count)
	        {
	            break;
	        }
	        out.write(buffer, 0, count);
	        total+=count;
	    }
	    return total;
	}
	
	/**
	 * Buffers the whole stream in memory.
	 */
	public static byte[] a(InputStream input) throws IOException {
		
		a output = new a();
		a(input, output);
		return output.a();
	}
	
	public static long b(InputStream input, OutputStream output)
        	throws IOException
	{
	        return a(input, output, 4096);
	}

}
