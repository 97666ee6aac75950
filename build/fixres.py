"""Copies each AAR's res/ for Debian's aapt 1 (API 29 framework) and mends what it can't read:
attributes of the android namespace that API 29 lacks, attributes repeated in one
declare-styleable, and @id/ references that aapt 1 can't take forward. Writes the list of library
packages that get an R class (those with resources) to packages.txt."""
import os, re, shutil, subprocess, sys

framework, aars, out = sys.argv[1:4]
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', dump))
shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)

ATTR = re.compile(r'\s+android:(\w+)="[^"]*"')
ITEM = re.compile(r'\s*<item\s[^>]*?name="android:(\w+)"[^>]*?(/>|>.*?</item>)', re.S)
STYLEABLE_ATTR = re.compile(r'\s*<attr\s[^>]*?name="android:(\w+)"[^>]*?(/>|>.*?</attr>)', re.S)
ID_TAG = re.compile(r'<id\s+name="(\w+)"\s*/>')
MACRO = re.compile(r'\s*<macro\s+name="(\w+)">(.*?)</macro>', re.S)
IDREF = re.compile(r'@id/(\w+)')
IDDEF = re.compile(r'@\+id/(\w+)|<item[^>]*type="id"[^>]*name="(\w+)"|<item[^>]*name="(\w+)"[^>]*type="id"')

def unknown(m):
    return '' if m.group(1) not in known else m.group(0)

def dedupe_styleables(text):
    def fix(block):
        seen = set()
        def one(m):
            name = re.search(r'name="([^"]+)"', m.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return m.group(0)
        return re.sub(r'\s*<attr\s[^>]*?name="[^"]+"[^>]*?(/>|>.*?</attr>)', one, block.group(0), flags=re.S)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', fix, text, flags=re.S)

packages, refs, defs, macros = [], set(), set(), {}
for name in sorted(os.listdir(aars)):
    res = os.path.join(aars, name, 'res')
    if not os.path.isdir(res) or not any(os.scandir(res)):
        continue
    manifest = open(os.path.join(aars, name, 'AndroidManifest.xml')).read()
    packages.append(re.search(r'package="([\w.]+)"', manifest).group(1))
    dst = os.path.join(out, name)
    # resources for API levels above the framework's 29 stay out
    shutil.copytree(res, dst, ignore=lambda d, names: [n for n in names if d == res and
                                                       any(int(v) > 29 for v in re.findall(r'-v(\d+)', n))])
    for root, _, files in os.walk(dst):
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(root, f)
            text = open(p, encoding='utf-8').read()
            new = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
            for m in MACRO.finditer(new):
                macros[m.group(1)] = m.group(2).strip()
            new = MACRO.sub('', new)
            new = ATTR.sub(unknown, new)
            new = ITEM.sub(unknown, new)
            new = STYLEABLE_ATTR.sub(unknown, new)
            new = re.sub(r'<attr\s+format="\w+"\s+name="(android:\w+)"', r'<attr name="\1"', new)
            new = dedupe_styleables(new)
            refs.update(IDREF.findall(new))
            for m in IDDEF.findall(new):
                defs.update(x for x in m if x)
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)

# aapt 1 has no macros: each @macro/ reference gets the macro's value
for root, _, files in os.walk(out):
    for f in files:
        p = os.path.join(root, f)
        if f.endswith('.xml'):
            text = open(p, encoding='utf-8').read()
            if '@macro/' in text:
                open(p, 'w', encoding='utf-8').write(re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text))

ids = os.path.join(out, 'zz-ids', 'values')
os.makedirs(ids)
with open(os.path.join(ids, 'ids.xml'), 'w') as f:
    f.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(refs)) + '</resources>\n')
own = ['com.oblazo.android', 'com.talbetro.vdphotoselfiecapture', 'com.talbetro.vddocumentcapture']
open(os.path.join(out, 'packages.txt'), 'w').write(':'.join(sorted(set(packages + own))))
