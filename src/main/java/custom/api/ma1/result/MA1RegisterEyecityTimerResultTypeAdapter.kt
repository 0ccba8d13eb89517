/*
 * Reads and writes the XML form of the EYE-CITY timer registration response by hand. fromXml
 * creates an empty result and reads the root attributes through attributeBinders, where only
 * "stat" is known. It then walks the child elements and hands each one, by tag name, to
 * childElementBinders; each binder stores that element's text in one string property. Unknown
 * attributes, elements and stray text either throw IOException or are skipped, depending on
 * config.exceptionOnUnreadXml(). toXml works the other way: it writes the root element, the stat
 * attribute and one child element for each non-null property. The two binder maps are filled once
 * in init and only read after that.
 */
package custom.api.ma1.result

import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

/**
 * MA1のEYE-CITYタイマー登録のレスポンスのTypeAdapter
 *
 * TikXmlが「クラス名 + $$TypeAdapter」の名前で検索するため、この名前は変更不可
 */
open class `MA1RegisterEyecityTimerResult$$TypeAdapter` : TypeAdapter<MA1RegisterEyecityTimerResult> {
    /**
     * Maps an attribute name on the root element to the code that stores its value; filled in init
     * and looked up in fromXml's attribute loop.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<MA1RegisterEyecityTimerResult>>()
    /**
     * Maps a child tag name to the code that reads that child. The keys are the XML tag names, not
     * the property names.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<MA1RegisterEyecityTimerResult>>()


    init {
        // fromXml has already read the attribute name when it calls this, so the binder must
        // consume the value to keep the reader in step.
        attributeBinders.put("stat", object : AttributeBinder<MA1RegisterEyecityTimerResult> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig,
                                 result: MA1RegisterEyecityTimerResult) {
                result.status = reader.nextAttributeValue()
            }
        }
        )
        childElementBinders.put("date", object : ChildElementBinder<MA1RegisterEyecityTimerResult> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig,
                                 result: MA1RegisterEyecityTimerResult) {
                // The child's own attributes are read off before its text. When strict mode is on,
                // names starting with "xmlns" still pass: <date xmlns:a="u"> is accepted, while
                // <date tz="x"> throws.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                // Only the text is read here; fromXml calls endElement after this binder returns.
                result.date = reader.nextTextContent()
            }
        }
        )
        childElementBinders.put("error_msg", object : ChildElementBinder<MA1RegisterEyecityTimerResult> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig,
                                 result: MA1RegisterEyecityTimerResult) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                // The tag "error_msg" fills errorMessage and "error_code" fills errorCode. Tag and
                // property names differ, so renaming either side breaks this mapping.
                result.errorMessage = reader.nextTextContent()
            }
        }
        )
        childElementBinders.put("install_id", object : ChildElementBinder<MA1RegisterEyecityTimerResult> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig,
                                 result: MA1RegisterEyecityTimerResult) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                result.installId = reader.nextTextContent()
            }
        }
        )
        childElementBinders.put("error_code", object : ChildElementBinder<MA1RegisterEyecityTimerResult> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig,
                                 result: MA1RegisterEyecityTimerResult) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                result.errorCode = reader.nextTextContent()
            }
        }
        )
        // Works like the other child binders: attributes are discarded or rejected, then the text
        // goes into tokenResult.
        childElementBinders.put("token_result", object : ChildElementBinder<MA1RegisterEyecityTimerResult> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig,
                                 result: MA1RegisterEyecityTimerResult) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                result.tokenResult = reader.nextTextContent()
            }
        }
        )
    }

    /**
     * XMLをパースする
     */
    @Throws(IOException::class)
    override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig): MA1RegisterEyecityTimerResult {
        // Properties whose element is missing from the XML keep whatever value the constructor
        // gave them.
        val result = MA1RegisterEyecityTimerResult()
        // Attributes can only be read while the reader is on the start tag, so this loop must run
        // before any child element is opened.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val binder = attributeBinders[attributeName]
            if (binder != null) {
                binder.fromXml(reader, config, result)
            } else if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName +
                        "' at path " + reader.getPath() +
                        " to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                        " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }
        // Runs until neither a child element nor text content is left, which means the root's
        // closing tag has been reached. The caller closes the root element itself.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, result)
                    // Closes a mapped child after its binder has read the text. The unmapped
                    // branch below uses skipRemainingElement instead, which consumes the whole
                    // element.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() +
                            "' to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() +
                            " to java class. Have you annotated such a field in your java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        return result
    }

    /**
     * Javaオブジェクトを文字列化する
     */
    @Throws(IOException::class)
    override fun toXml(writer: com.tickaroo.tikxml.XmlWriter, config: com.tickaroo.tikxml.TikXmlConfig,
                       result: MA1RegisterEyecityTimerResult?, elementName: String?) {
        // A null result writes nothing, not even an empty root element.
        if (result != null) {
            // With no name given, the root is written as "info", the same name as the @Xml
            // annotation on the result class.
            if (elementName == null) {
                writer.beginElement("info")
            } else {
                writer.beginElement(elementName)
            }
            if (result.status != null) {
                writer.attribute("stat", result.status)
            }

            // A child is written only when its property is non-null, so null properties are left
            // out rather than written as empty tags. The order date, error_msg, install_id,
            // error_code, token_result is fixed here, although parsing accepts the children in any
            // order.
            if (result.date != null) {
                writer.beginElement("date")
                if (result.date != null) {
                    writer.textContent(result.date)
                }
                writer.endElement()
            }
            if (result.errorMessage != null) {
                writer.beginElement("error_msg")
                if (result.errorMessage != null) {
                    writer.textContent(result.errorMessage)
                }
                writer.endElement()
            }
            if (result.installId != null) {
                writer.beginElement("install_id")
                if (result.installId != null) {
                    writer.textContent(result.installId)
                }
                writer.endElement()
            }
            if (result.errorCode != null) {
                writer.beginElement("error_code")
                if (result.errorCode != null) {
                    writer.textContent(result.errorCode)
                }
                writer.endElement()
            }
            if (result.tokenResult != null) {
                writer.beginElement("token_result")
                if (result.tokenResult != null) {
                    writer.textContent(result.tokenResult)
                }
                writer.endElement()
            }
            // Closes the root element opened with either "info" or the given elementName.
            writer.endElement()
        }
    }
}
