package ie.torletec.androidsignaturecapture.document.printing;

/**
 * A docket printed from the repository service; SignedUnsignedModel keeps a field of this type.
 */
public class PrintDocumentFromService
{
}
