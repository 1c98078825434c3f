package it.quaretix.utils;

/**
 * Stopwatch: measures the milliseconds it has been running.
 */
public class Cronometro {

	private long inizio = 0;
	private long accumulato = 0;
	private boolean inCorsa = false;

	/* starts, or resumes after ferma() */
	public void avanza() {
		if (!inCorsa) {
			inizio = System.currentTimeMillis();
			inCorsa = true;
		}
	}

	/* restarts from zero and runs */
	public void avanzaDaCapo() {
		accumulato = 0;
		// Cleared so avanza() takes a fresh inizio even if the stopwatch was running.
		inCorsa = false;
		avanza();
	}

	/* stops, keeping the time measured so far */
	public void ferma() {
		if (inCorsa) {
			// Accumulates each running stretch, so avanza() after ferma() continues from the time
			// already measured.
			accumulato += System.currentTimeMillis() - inizio;
			inCorsa = false;
		}
	}

	/* milliseconds measured, while running or after stopping */
	public long leggi() {
		if (inCorsa) {
			return accumulato + System.currentTimeMillis() - inizio;
		}
		return accumulato;
	}
}
