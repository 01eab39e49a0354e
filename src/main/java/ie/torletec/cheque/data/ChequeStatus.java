package ie.torletec.cheque.data;

/**
 * The status of a printed cheque; code is the value stored in cheque_history_detail.
 */
public enum ChequeStatus
{
	VALID, VOID;

	public final String code = name();
}
