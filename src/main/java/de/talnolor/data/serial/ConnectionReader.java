/*
 * Turns a byte array back into a Connection through Java's ObjectInputStream. A read object that
 * does not implement Connection makes the cast throw ClassCastException.
 */
package de.talnolor.data.serial;

import de.talnolor.data.Connection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads a {@link Connection} from bytes written with Java serialization.
 */
@Deprecated
public class ConnectionReader {

   public static Connection deserialize(byte[] data) throws ClassNotFoundException {
      try {
         ByteArrayInputStream input = new ByteArrayInputStream(data);
         ObjectInputStream stream = new ObjectInputStream(input);
         Connection conn = (Connection) stream.readObject();
         stream.close();
         input.close();
         return conn;
      } catch (IOException e) {
         // The IOException is rethrown unchecked with only its message; ClassNotFoundException
         // passes through as declared.
         throw new RuntimeException(e.getMessage());
      }
   }

}
