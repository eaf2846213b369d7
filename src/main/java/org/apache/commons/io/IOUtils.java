/*
 * Copies bytes from an InputStream to an OutputStream through a buffer, and reads a whole stream
 * into a byte array. The two-argument copy and copyLarge overloads delegate down a chain to the
 * copyLarge that takes a buffer, which does all of the reading and writing. That chain uses a
 * 4096-byte buffer unless the caller passes a size.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.io.output.StringBuilderWriter;

public class IOUtils {

	public static final char DIR_SEPARATOR;
	public static final String LINE_SEPARATOR;
	
	static {
		DIR_SEPARATOR=File.separatorChar;
        // Printing an empty line through a PrintWriter into a StringBuilderWriter captures exactly
        // the separator that println emits on this platform, such as "\n" or "\r\n".
        StringBuilderWriter buf=new StringBuilderWriter(4);
        PrintWriter out=new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR=buf.toString();
        out.close();
		
	}
	
	public static int copy(InputStream in, OutputStream out) throws IOException {
        long count = copyLarge(in, out);
        // Counts above Integer.MAX_VALUE return -1. Call copyLarge for the exact long count.
        return (count > Integer.MAX_VALUE) ? -1 : (int)count;
    }

	public static long copy(InputStream input, OutputStream output,int bufferSize) throws IOException {
	        return copyLarge(input, output, new byte[bufferSize]);
	}
	
	/**
	 * Copies until read returns -1 and closes neither stream.
	 */
	public static long copyLarge(InputStream in, OutputStream out, byte[] buffer)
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
	public static byte[] toByteArray(InputStream input) throws IOException {
		
		// The in-memory stream grows in blocks, so input of unknown length needs no size up front.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		copy(input, output);
		return output.toByteArray();
	}
	
	public static long copyLarge(InputStream input, OutputStream output)
        	throws IOException
	{
	        return copy(input, output, 4096);
	}

}
