"""Pins the committed R.java ids for aapt, and checks aapt's R.java against them.

pin_ids.py R.java RES_DIR      writes RES_DIR/values/public.xml (and ids for @+id names) for every
                               resource that RES_DIR defines and R.java declares.
pin_ids.py --check R.java GEN RES_DIR
                               fails unless aapt's R.java (GEN) gives every pinned id its committed value.
"""
import os
import re
import sys
import xml.etree.ElementTree as ET


def read_r(path):
    ids, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class (\w+)", line)
        if m and m.group(1) != "R":
            kind = m.group(1)
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind:
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def defined(res):
    names, id_items, used_ids = set(), set(), set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if kind != "values":
                names.add((kind, name.split(".")[0]))
                if name.endswith(".xml"):
                    used_ids.update(re.findall(r'"@\+id/(\w+)"', open(path, encoding="utf-8").read()))
                continue
            for el in ET.parse(path).getroot():
                kind_of = el.get("type") if el.tag == "item" else el.tag
                if el.get("name") and kind_of:
                    kind_of = {"string-array": "array", "integer-array": "array"}.get(kind_of, kind_of)
                    names.add((kind_of, el.get("name")))
                    if kind_of == "id":
                        id_items.add(el.get("name"))
    return names, id_items, used_ids


def pin(r_java, res):
    committed = read_r(r_java)
    names, id_items, used_ids = defined(res)
    names |= {("id", n) for n in used_ids}
    public, ids = [], []
    for kind, name in sorted(names):
        key = (kind, name.replace(".", "_"))
        if key in committed:
            public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, committed[key]))
            if kind == "id" and name not in id_items:
                ids.append('  <item type="id" name="%s"/>' % name)
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
        out.write("<resources>\n%s\n</resources>\n" % "\n".join(public))
    with open(os.path.join(res, "values", "pinned_ids.xml"), "w", encoding="utf-8") as out:
        out.write("<resources>\n%s\n</resources>\n" % "\n".join(ids))


def check(r_java, generated, res):
    committed, made = read_r(r_java), read_r(generated)
    public = ET.parse(os.path.join(res, "values", "public.xml")).getroot()
    pinned = [(el.get("type"), el.get("name").replace(".", "_")) for el in public]
    wrong = [k for k in pinned if made.get(k) != committed[k]]
    for kind, name in wrong:
        print("R.%s.%s: committed 0x%08x, aapt %s" % (kind, name, committed[(kind, name)], made.get((kind, name))))
    print("pinned ids: %d committed ids equal aapt's, %d differ" % (len(pinned) - len(wrong), len(wrong)))
    sys.exit(1 if wrong else 0)


if __name__ == "__main__":
    if sys.argv[1] == "--check":
        check(sys.argv[2], sys.argv[3], sys.argv[4])
    else:
        pin(sys.argv[1], sys.argv[2])
