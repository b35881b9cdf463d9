package net.dratevel.touristinfo.simulacija;

/**
* Klasa <em>SimulacijaException</em>
* klasa koja predstavlja tip greške koji je povezan sa predodređenim parametrima simulacije
*/
public class SimulacijaException extends Exception{

    /**
     * Checked exception: callers must catch or declare it.
     */
    public SimulacijaException(String msg){
        super(msg);
    }
}
