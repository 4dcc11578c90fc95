package in.ispg.http;

/**
 * Values of the StatusCode field of the server's reply envelope.
 */
public enum ResponseCodes {

	Success(200);

	private final int value;

	ResponseCodes(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
