package org.apache.a.b.a;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Bytes are kept in a list of blocks, so growing never recopies earlier data. f is the total
 * written, e is the current block, c is its index, and d counts the bytes in earlier blocks.
 */
public class a extends OutputStream {
	private static final byte[] a = new byte[0];
	private final List<byte[]> b=new ArrayList<byte[]>();
	private int c;
	private int d;
	private byte[] e;
	private int f;
	private boolean g=true;
	
	public a() {
		
        this(1024);
    }
	
	
	 public a(int size) {
		  if (size < 0) { throw new IllegalArgumentException("Negative initial size: "+ size); }

	        synchronized (this) {
	            a(size);
	        }
		 
	}
	 
	 
	 /**
	  * Moves to the next block, reusing one if it exists. Otherwise it allocates max(twice the
	  * current size, newcount - d). For example, a full 1024-byte block and newcount 1025 give
	  * 2048 bytes, with d = 1024.
	  */
	 private void a(int newcount) {
	        if (c < b.size() - 1) {
	        	
	            d+=e.length;
	            c++;
	            e=b.get(c);
	        } else {
	            // Create a new buffer if necessary
	            
	            if (e==null) {
	                d=0;
	            } else {
	                newcount=Math.max(e.length<<1, newcount-d);
	                d+=e.length;
	            }
	            c++;
	            
	            e=new byte[newcount];
	            b.add(e);
	            
	        }
	    }
	 
	    public synchronized byte[] a() {
	        byte[] array;
	        int remaining=f;
	        if (remaining==0) {
	            // Empty output returns one shared zero-length array.
	            array=a;
	        } else {
	            array=new byte[remaining];
	            int offset=0;
	            for (final byte[] block:b) {
	                // The last block is usually only partly filled, so copying stops at f bytes.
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
	        return new String(a(), Charset.defaultCharset());
	    }
	    
	    @Override
	    public synchronized void write(int b) {
	        int inBufferPos=f-d;
	        // When the current block is full, advance before storing.
	        if (inBufferPos==e.length) {
	            a(f+1);
	            inBufferPos=0;
	        }
	        e[inBufferPos]=(byte)b;
	        f++;
	    }
	    
	    @Override
	    public void write(byte[] b, int off, int len) {
	        // The final sum check catches off+len overflowing int.
	        if ((off<0)||(off>b.length)||(len<0)||((off+len)>b.length)||((off+len)<0)) {
	            throw new IndexOutOfBoundsException();
	        } else if (len==0) {
	            return;
	        }
	        
	        synchronized (this) {
	            
	            int newcount=f+len;
	            int remaining=len;
	            int inBufferPos=f-d;
	            while (remaining>0) {
	                int part=Math.min(remaining, e.length-inBufferPos);
	                // off+len-remaining is the first byte of b not yet copied.
	                System.arraycopy(b, off+len-remaining, e, inBufferPos, part);
	                remaining-=part;
	                if (remaining>0) {
	                    a(newcount);
	                    inBufferPos=0;
	                }
	            }
	            f=newcount;
	        }
	    }

}
