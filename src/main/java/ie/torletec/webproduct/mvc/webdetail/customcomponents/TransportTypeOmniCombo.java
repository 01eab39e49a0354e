package ie.torletec.webproduct.mvc.webdetail.customcomponents;

import ie.galrirel.accounts.common.OmniCombo;

/**
 * The combo of delivery (transport) types a product type can have.
 */
public class TransportTypeOmniCombo extends OmniCombo
{
}
