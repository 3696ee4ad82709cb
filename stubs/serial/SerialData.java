/*
 * Stand-in for the private player SDK's serialised data type serial.SerialData (not served): the
 * Serializable value that PlayerExBean carries across a Parcel.
 */
package serial;

import java.io.Serializable;

public class SerialData implements Serializable {
}
