/*
 * Runs one MediaCodec audio decoder held entirely in static state, so only one decode session
 * exists at a time. The expected order is createByCodecName, ConfigureMediaCodec, start, then
 * repeated addSample calls, with flush and Close as needed. Each addSample queues one compressed
 * sample and drains at most one decoded output. That output's buffer and length are pushed onto a
 * stack that getPCM pops. The codec, the cached buffer arrays and the PCM stack are shared by all
 * methods, and every method except getPCM and setPCM reports failure by returning false or a
 * sentinel rather than throwing.
 */
package com.norvabex.player.nativemediaplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class AudioMediaCodec
{

	private static final String SAMPLE = Environment.getExternalStorageDirectory() + "/updatestream/st_300k.flv";
	private static MediaCodec decoder = null;
	static boolean log_flag = true;
	private static final String TAG = "AudioMediaCodec";

	/**
	 * Only logs; the id is ignored and the result is always true.
	 */
	public static boolean Jni_Open(int id)
	{
		Log.d(TAG, "Jni_Open");
		return true;
	}

	/**
	 * str is compared with each decoder's supported MIME types. With no break, the last matching
	 * decoder in the list is chosen, and encoders are skipped. Success also replaces the PCM stack
	 * with an empty one.
	 */
	public static boolean createByCodecName(String str)
	{
		Log.d(TAG, "createByCodecName str=" + str);
		MediaCodecInfo codecInfo = null;
		try
		{
			for (int i = 0; i < MediaCodecList.getCodecCount(); i++)
			{
				MediaCodecInfo curInfo = MediaCodecList.getCodecInfoAt(i);
				if (curInfo.isEncoder())
					continue;
				String[] types = curInfo.getSupportedTypes();
				Log.d(TAG, "types.length=" + types.length);
				Log.d(TAG, "curInfo.getName()=" + curInfo.getName());
				for (int j = 0; j < types.length; j++)
				{
					Log.d(TAG, "types[j]=" + types[j]);
					if (types[j].equals(str))
					{
						codecInfo = curInfo;
					}
				}
			}
			if (codecInfo == null)
			{
				return false;
			}
			Log.d(TAG, "info.getName()=" + codecInfo.getName());
			decoder = MediaCodec.createByCodecName(codecInfo.getName());
		}
		catch (Exception e)
		{
			Log.e(TAG, "exception catched at createDecoderByType: " + e.getMessage());
			return false;
		}
		MPcmData = new ArrayStack<PCMData>();

		return true;
	}

	public native void Start();

	/**
	 * decoderByType is the MIME type. When length > 0, the first length bytes of extra_data become
	 * the codec-specific "csd-0" buffer. Calling this before a decoder exists throws, which is
	 * caught and returns false.
	 */
	public static boolean ConfigureMediaCodec(int sample_rate, int channel_count, byte[] extra_data, int length,
			String decoderByType)
	{
		try
		{

			Log.d(TAG, "ConfigureMediaCodec sample_rate=" + sample_rate + ",channel_count=" + channel_count + ",length="
					+ length + ",decoderByType=" + decoderByType);
			MediaFormat format = MediaFormat.createAudioFormat(decoderByType, sample_rate, channel_count);
			if (length > 0)
			{
				format.setByteBuffer("csd-0", ByteBuffer.wrap(extra_data, 0, length));
			}

			decoder.configure(format, null, null, 0);
		}
		catch (Exception e)
		{
			Log.e(TAG, "exception catched at ConfigureMediaCodec: " + e.getMessage());
			return false;
		}
		return true;
	}

	public static boolean start()
	{
		try
		{
			Log.d(TAG, "Start");
			if (decoder == null)
			{
				Log.d(TAG, "Start error");
				return false;
			}

			decoder.start();

			// The buffer arrays are cached so addSample can index them by the indices the codec
			// returns.
			inputBuffers = decoder.getInputBuffers();
			outputBuffers = decoder.getOutputBuffers();
		}
		catch (Exception e)
		{
			Log.e(TAG, "exception catched at start: " + e.getMessage());
			return false;
		}
		return true;
	}

	public static boolean flush()
	{
		try
		{
			if (decoder == null)
			{
				Log.d(TAG, "flush error");
				return false;
			}

			decoder.flush();
			// Throws, and so returns false, if start never succeeded and the arrays are still
			// null.
			for (int i = 0; i < inputBuffers.length; i++)
			{
				if (inputBuffers[i] != null)
				{
					inputBuffers[i].clear();
				}
			}
			for (int i = 0; i < outputBuffers.length; i++)
			{
				if (outputBuffers[i] != null)
				{
					outputBuffers[i].clear();
				}
			}
			MPcmData.clear();
		}
		catch (Exception e)
		{
			Log.e(TAG, "exception catched at flush: " + e.getMessage());
			return false;
		}
		return true;
	}

	public static boolean Close()
	{
		try
		{
			Log.d(TAG, "Close");
			if (decoder == null)
			{
				Log.d(TAG, "Close error");
				// Closing with no decoder counts as success, so repeated Close calls return true.
				return true;
			}
			for (int i = 0; inputBuffers != null && i < inputBuffers.length; i++)
			{
				if (inputBuffers[i] != null)
				{
					inputBuffers[i].clear();
				}
			}
			for (int i = 0; outputBuffers != null && i < outputBuffers.length; i++)
			{
				if (outputBuffers[i] != null)
				{
					outputBuffers[i].clear();
				}
			}
			inputBuffers = null;
			outputBuffers = null;

			decoder.stop();
			decoder.release();
			decoder = null;
			MPcmData.clear();
			MPcmData = null;
		}
		catch (Exception e)
		{
			Log.e(TAG, "exception catched at close : " + e.getMessage());
			return false;
		}
		return true;
	}

	private static void log(String msg)
	{
		if (log_flag)
			Log.d(TAG, msg);
	}

	private static void writeFileToSD(byte[] buff)
	{

		// Writes the whole array to one fixed file, replacing earlier contents because the stream
		// does not append. mkdir creates only the last directory level.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
		{
			Log.d("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}

		try
		{
			String pathName = "/mnt/sdcard/updatestream/";
			String fileName = "file.data";

			File path = new File(pathName);
			File file = new File(pathName + fileName);
			if (!path.exists())
			{
				Log.d("TestFile", "Create the path:" + pathName);
				path.mkdir();
			}
			if (!file.exists())
			{
				Log.d("TestFile", "Create the file:" + fileName);
				file.createNewFile();
			}
			FileOutputStream stream = new FileOutputStream(file);
			stream.write(buff);
			stream.close();
		}

		catch (Exception e)
		{
			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace();
		}

	}

	static Stack<PCMData> MPcmData;

	/**
	 * Synchronized with setPCM so the decode path and readers share the stack without
	 * interleaving. Pops the newest entry, returning null when the stack is empty or absent.
	 */
	public static synchronized Object getPCM()
	{

		if (MPcmData != null)
		{
			return MPcmData.pop();
		}

		return null;
	}

	private static synchronized void setPCM(ByteBuffer outPcmBuffer, int length)
	{

		if (MPcmData != null)
		{
			MPcmData.push(new PCMData(outPcmBuffer, length));
		}

	}

	public interface Stack<T>
	{
		public void clear();

		public int length();

		public boolean push(T elem);

		public T pop();

		public boolean isEmpty();
	}

	/**
	 * Growable LIFO array. Capacity starts at 16 and grows to length*3/2+1 when full, e.g. 16 → 25
	 * → 38.
	 */
	public static class ArrayStack<T> implements Stack<T>
	{
		private Object[] objs = new Object[16];

		private int size = 0;

		@Override
		public boolean isEmpty()
		{
			return size == 0;
		}

		@Override
		public void clear()
		{
			// Only slots below size are cleared; capacity is kept.
			for (int i = 0; i < size; i++)
			{
				objs[i] = null;
			}
			size = 0;
		}

		@Override
		public int length()
		{
			return size;
		}

		@Override
		public boolean push(T elem)
		{
			if (size >= objs.length)
				resize();
			objs[size++] = elem;
			return true;
		}

		private void resize()
		{
			Object[] newObj = new Object[objs.length * 3 / 2 + 1];
			for (int i = 0; i < size; i++)
			{
				newObj[i] = objs[i];
				objs[i] = null;
			}
			objs = newObj;
		}

		@SuppressWarnings("unchecked")
		@Override
		public T pop()
		{
			if (size == 0)
			{
				return null;
			}
			// Returns the most recent push first, so PCM is read in reverse order of decoding.
			T obj = (T) objs[--size];

			return obj;

		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("ArrayStack: [");
			for (int i = 0; i < size; i++)
			{
				sb.append(objs[i].toString());
				if (i != size - 1)
					sb.append(", ");
			}
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Dequeue calls wait at most 10,000 µs (10 ms) for a buffer.
	 */
	final static long kTimeOutUs = 10000;
	static ByteBuffer[] inputBuffers;
	static ByteBuffer[] outputBuffers;

	public static int addSample(byte[] bytedata, int length, int time)
	{

		try
		{
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

			int inputBufIndex = decoder.dequeueInputBuffer(kTimeOutUs);

			if (inputBufIndex >= 0)
			{
				ByteBuffer inbuffer = inputBuffers[inputBufIndex];
				inbuffer.clear();
				inbuffer.put(bytedata, 0, length);
				// time is taken as milliseconds and scaled by 1000 to the microsecond timestamp
				// MediaCodec uses, e.g. 40 becomes 40000.
				decoder.queueInputBuffer(inputBufIndex, 0, length, time * 1000L, 0);
			}
			else
			{
				Log.d(TAG, "inputBufIndex " + inputBufIndex);
				// If no input buffer frees up within the timeout, the codec is flushed and this
				// sample is not queued.
				decoder.flush();
			}

			int outputBufIndex = decoder.dequeueOutputBuffer(info, kTimeOutUs);

			if (outputBufIndex >= 0)
			{
				ByteBuffer outbuffer = outputBuffers[outputBufIndex];
				// The PCMData entry is built before the buffer is cleared and handed back to the
				// codec.
				setPCM(outbuffer, info.size);
				outbuffer.clear();
				decoder.releaseOutputBuffer(outputBufIndex, false);
				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
				{
					Log.d(TAG, "saw output EOS.");
				}
			}
			else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
			{
				// A buffers-changed signal means the cached array is stale, so it is fetched again
				// before later indexing.
				outputBuffers = decoder.getOutputBuffers();
				Log.d(TAG, "output buffers have changed.");
			}
			else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
			{
				MediaFormat oformat = decoder.getOutputFormat();
				Log.d(TAG, "output format has changed to " + oformat);
			}
			else
			{
				Log.d(TAG, "dequeueOutputBuffer returned " + outputBufIndex);
			}

			// Returns the input index: 0 or more when the sample was queued, negative when it was
			// not. An exception returns 0.
			return inputBufIndex;
		}
		catch (Exception e)
		{
			Log.e(TAG, "exception catched at createDecoderByType: " + e.getMessage());
			return 0;
		}
	}

}
