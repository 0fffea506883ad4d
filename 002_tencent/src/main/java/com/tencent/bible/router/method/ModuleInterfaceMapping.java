package com.tencent.bible.router.method;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.bible.router.ExtraTypes;
import com.tencent.bible.router.Path;
import com.tencent.bible.router.UriCompact;

/**
 * 
 * 注意：本类的方法非线程安全
 */
public class ModuleInterfaceMapping
{

    private ModuleInterfaceInvoker interfaceInvoker;
    private final String format;
    private ExtraTypes extraTypes;
    /**
     * Built once in the constructor. match and parseExtras walk it node by node with next().
     */
    private Path formatPath;

    public ModuleInterfaceMapping(String format, ModuleInterfaceInvoker interfaceInvoker, ExtraTypes extraTypes)
    {
        if (format == null)
        {
            throw new NullPointerException("format can not be null");
        }
        this.format = format;
        this.extraTypes = extraTypes;
        this.interfaceInvoker = interfaceInvoker;
        if (format.toLowerCase().startsWith("http://") || format.toLowerCase().startsWith("https://"))
        {
            formatPath = Path.create(Uri.parse(format));
        }
        else
        {
            formatPath = Path.create(Uri.parse("helper://" + format));
        }
    }

    public ModuleInterfaceInvoker getMethod()
    {
        return interfaceInvoker;
    }

    public String getFormat()
    {
        return format;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        else if (o instanceof ModuleInterfaceMapping)
        {
            ModuleInterfaceMapping target = (ModuleInterfaceMapping)o;
            // Two mappings with the same format and different invokers count as equal.
            return this.format.equals(target.format);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return this.format.hashCode();
    }

    public boolean match(Path path)
    {
        boolean match = false;
        // Http formats compare the whole paths. Other formats start at the second node of each,
        // and if that fails and the request has a second node, they retry from the request's third
        // node. This allows one extra leading node in the request.
        if (formatPath.isHttp())
        {
            match = Path.match(formatPath, path);
        }
        else
        {
            match = Path.match(formatPath.next(), path.next());
            if (!match && path.next() != null)
            {
                match = Path.match(formatPath.next(), path.next().next());
            }
        }
        return match;
    }

    /**
     * 将Uri中的参数解析为简单的键值对
     * 形如：/helper.user.info/:userId --> helper://helper.user.info/1234
     * 或 ?userId=1234
     * 其中userId对应的值都为1234
     */
    public Bundle parseExtras(Uri uri)
    {
        Bundle extras = new Bundle();
        Path formatPath = this.formatPath.next();
        Path p = Path.create(uri).next();
        // Align with match: when the direct comparison fails, skip the extra leading node.
        if (!this.formatPath.isHttp() && p != null && !Path.match(formatPath, p))
        {
            p = p.next();
        }
        // Walks format and request nodes in step and stores each argument node's name with the
        // request node's value. This relies on the request having at least as many nodes as the
        // format from here on.
        while (formatPath != null)
        {
            if (formatPath.isArgument())
            {
                put(extras, formatPath.argument(), p.value());
            }
            formatPath = formatPath.next();
            p = p.next();
        }
        // Query values are stored after the path arguments. A query key that maps to the same
        // transferred key as a path argument overwrites that argument.
        for (String key : UriCompact.getQueryParameterNames(uri))
        {
            put(extras, key, uri.getQueryParameter(key));
        }
        return extras;
    }

    /**
     * 将String类型的value，根据Annotation注解中的值，存放入Bundle中
     */
    private void put(Bundle extras, String key, String value)
    {
        // The type is looked up by the raw key first and then by the transferred key, and the
        // value is always stored under the transferred key.
        int type = extraTypes.getType(key);
        String transferKey = extraTypes.transfer(key);
        if (type == -1)
        {
            // 该键未配置类型，按转换后的键查找类型
            type = extraTypes.getType(transferKey);
        }
        // Unknown or -1 types are stored as strings. Bad numeric text throws
        // NumberFormatException, and an empty value with type 8 throws at charAt(0).
        switch (type)
        {
            case 7:
                extras.putByte(transferKey, Byte.parseByte(value));
                break;
            case 4:
                extras.putShort(transferKey, Short.parseShort(value));
                break;
            case 1:
                extras.putInt(transferKey, Integer.parseInt(value));
                break;
            case 2:
                extras.putLong(transferKey, Long.parseLong(value));
                break;
            case 6:
                extras.putDouble(transferKey, Double.parseDouble(value));
                break;
            case 5:
                extras.putFloat(transferKey, Float.parseFloat(value));
                break;
            case 3:
                // Never throws: only "true", in any case, gives true, and any other text gives
                // false.
                extras.putBoolean(transferKey, Boolean.parseBoolean(value));
                break;
            case 8:
                extras.putChar(transferKey, value.charAt(0));
                break;
            default:
                extras.putString(transferKey, value);
                break;
        }
    }

}
