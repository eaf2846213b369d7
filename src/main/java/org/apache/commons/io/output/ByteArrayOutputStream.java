/*
 * Collects written bytes in memory across a list of blocks and copies them into one array on
 * demand. count is the total number of bytes written. filledBufferSum is the capacity of all
 * blocks before currentBuffer, so count - filledBufferSum is the write position inside
 * currentBuffer. Both write methods and toByteArray lock the instance while they touch these
 * fields. close does nothing, so the stream stays writable afterwards.
 */
package org.apache.commons.io.output;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Bytes are kept in a list of blocks, so growing never recopies earlier data.
 */
public class ByteArrayOutputStream extends OutputStream {
	private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
	private final List<byte[]> buffers=new ArrayList<byte[]>();
	private int currentBufferIndex;
	private int filledBufferSum;
	private byte[] currentBuffer;
	private int count;
	private boolean g=true;
	
	public ByteArrayOutputStream() {
		
        this(1024);
    }
	
	
	 public ByteArrayOutputStream(int size) {
		  if (size < 0) { throw new IllegalArgumentException("Negative initial size: "+ size); }

	        synchronized (this) {
	            // With size 0 the first block is empty. The first write then calls
	            // needNewBuffer(1), which allocates max(0, 1 - 0) = 1 byte.
	            needNewBuffer(size);
	        }
		 
	}
	 
	 
	 /**
	  * Moves to the next block, reusing one if it exists. Otherwise it allocates max(twice the
	  * current size, newcount - filledBufferSum). For example, a full 1024-byte block and newcount
	  * 1025 give 2048 bytes, with filledBufferSum = 1024.
	  */
	 private void needNewBuffer(int newcount) {
	        if (currentBufferIndex < buffers.size() - 1) {
	        	
	            filledBufferSum+=currentBuffer.length;
	            currentBufferIndex++;
	            currentBuffer=buffers.get(currentBufferIndex);
	        } else {
	            // Create a new buffer if necessary
	            
	            if (currentBuffer==null) {
	                filledBufferSum=0;
	            } else {
	                newcount=Math.max(currentBuffer.length<<1, newcount-filledBufferSum);
	                filledBufferSum+=currentBuffer.length;
	            }
	            currentBufferIndex++;
	            
	            currentBuffer=new byte[newcount];
	            buffers.add(currentBuffer);
	            
	        }
	    }
	 
	    public synchronized byte[] toByteArray() {
	        byte[] array;
	        int remaining=count;
	        // Every empty stream returns the same shared zero-length array.
	        if (remaining==0) {
	            array=EMPTY_BYTE_ARRAY;
	        } else {
	            array=new byte[remaining];
	            int offset=0;
	            for (final byte[] block:buffers) {
	                // The last block is usually only partly filled, so copying stops at count bytes.
	                int length=Math.min(block.length, remaining);
	                System.arraycopy(block, 0, array, offset, length);
	                offset+=length;
	                remaining-=length;
	                if (remaining==0) {
	                    break;
	                }
	            }
	        }
	        
	        return array;
	    }
	    
	    @Override
	    public void close() {
	        // nothing to do
	    }
	    
	   @Deprecated
	    @Override
	    public String toString() {
	        // Bytes are decoded with the platform default charset, so the output depends on the
	        // device setting.
	        return new String(toByteArray(), Charset.defaultCharset());
	    }
	    
	    @Override
	    public synchronized void write(int b) {
	        int inBufferPos=count-filledBufferSum;
	        // With the default 1024-byte block, the 1025th byte finds inBufferPos at 1024, opens a
	        // new block and lands at its index 0.
	        if (inBufferPos==currentBuffer.length) {
	            needNewBuffer(count+1);
	            inBufferPos=0;
	        }
	        currentBuffer[inBufferPos]=(byte)b;
	        count++;
	    }
	    
	    @Override
	    public void write(byte[] b, int off, int len) {
	        // The last test catches off + len overflowing int, which would otherwise slip past the
	        // bound check.
	        if ((off<0)||(off>b.length)||(len<0)||((off+len)>b.length)||((off+len)<0)) {
	            throw new IndexOutOfBoundsException();
	        } else if (len==0) {
	            return;
	        }
	        
	        synchronized (this) {
	            
	            int newcount=count+len;
	            int remaining=len;
	            int inBufferPos=count-filledBufferSum;
	            while (remaining>0) {
	                int part=Math.min(remaining, currentBuffer.length-inBufferPos);
	                // off + len - remaining is the first byte of b not yet copied.
	                System.arraycopy(b, off+len-remaining, currentBuffer, inBufferPos, part);
	                remaining-=part;
	                if (remaining>0) {
	                    // Example: a 1024-byte block holding 1000 bytes and a len of 3000 first
	                    // copies 24 bytes. needNewBuffer(4000) then allocates max(2048, 4000 - 0)
	                    // = 4000 bytes for the remaining 2976.
	                    needNewBuffer(newcount);
	                    inBufferPos=0;
	                }
	            }
	            // count changes only after all parts are copied; inside the loop the write
	            // position is tracked by inBufferPos alone.
	            count=newcount;
	        }
	    }

}
