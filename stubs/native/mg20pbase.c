/* Stand-in for the operator billing SDK's native library libmg20pbase.so: it is empty, so that
 * System.loadLibrary("mg20pbase") in ApplicationULNet3cmgc finds a library to load. */
