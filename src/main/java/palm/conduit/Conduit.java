package palm.conduit;

/**
 * This interface defines conduit entry point.
 * Every user defined conduit MUST implement this interface.
 */
public interface Conduit {

   /**
    * @return  conduit name
    */
   String name();
 
   /**
    * The method is the entry point of conduit. The conduit will perform 
    * whatever sync logic it has in this method.
    * @param sp  sync properties
    */
   void open(SyncProperties sp);
   
   /**
    * The method is called when installing a conduit/handler.
    * @param info install information.
    * @return  the code that tells infrastructure how to handle it
    */
   int configure(ConfigureConduitInfo info);
}
