/*
 * Holds a copy of the given legal documents; getOrder reports the first document's order, and the
 * overrides only delegate to ArrayList.
 */
package es.milevik.carsharing.model

class OrderedLegalDocList(list: List<LegalDocument>) : ArrayList<LegalDocument>(list) {

    private var order: Int? = null

    fun setOrder(order: Int?) { this.order = order }

    fun getOrder(): Int? {
        // Fails on an empty list; a null order becomes Integer.MAX_VALUE.
        return this.get(0).order ?: Integer.MAX_VALUE
    }

    override fun remove(element: LegalDocument): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): LegalDocument {
        return super.removeAt(index)
    }

    override fun indexOf(element: LegalDocument): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: LegalDocument): Int {
        return super.lastIndexOf(element)
    }

    override fun contains(element: LegalDocument) = super.contains(element)

}
