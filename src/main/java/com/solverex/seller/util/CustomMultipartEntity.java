/*
 * Reports upload progress for a multipart body. writeTo records the total content length, then
 * writes through a wrapping stream. After each write, that stream tells the listener the public
 * fileName, the bytes written so far and that total.
 */
package com.solverex.seller.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 自定义的用来监听上传进度的MultiPartEntity
 */
public class CustomMultipartEntity extends MultipartEntity {
	
	public interface ProgressListener{
		void transferred(String fileName, long num, long totalSize);
	}

	/**
	 * 需要上传的文件对应到服务器的name
	 */
	public String fileName;
	
	private ProgressListener listener;
	private long totalLength;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		totalLength = getContentLength();
		// A new stream for each writeTo resets the count to 0, so a repeated write starts counting
		// over.
		super.writeTo(new ProgressOutputStream(outstream, listener));
	}
	
	
	public class ProgressOutputStream extends FilterOutputStream{
		
		private final ProgressListener listener;
		private long bytesWritten;

		public ProgressOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.bytesWritten = 0;
		}

		@Override
		public void write(byte[] buffer, int offset, int count) throws IOException {
			out.write(buffer, offset, count);
			this.bytesWritten += count;
			if(listener != null){
				listener.transferred(fileName, this.bytesWritten, totalLength);
			}
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.bytesWritten += 1;
			if(listener != null){
				listener.transferred(fileName, this.bytesWritten, totalLength);
			}
		}

	}
	
}
