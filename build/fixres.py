#!/usr/bin/env python3
"""Rewrites a library's unzipped res folder into the older form that Debian's aapt reads."""
import os, re, sys

root = sys.argv[1]
for folder, _, names in os.walk(root):
    for name in names:
        if not name.endswith('.xml'):
            continue
        path = os.path.join(folder, name)
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = text
        if os.path.basename(folder).startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)

            def dedupe(m):
                seen, out = set(), []
                for line in m.group(0).split('\n'):
                    a = re.search(r'<attr name="(android:[^"]+)"\s*/>', line)
                    if a:
                        if a.group(1) in seen:
                            continue
                        seen.add(a.group(1))
                    out.append(line)
                return '\n'.join(out)
            new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, new, flags=re.S)
        if os.path.basename(folder).startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        new = '\n'.join(l for l in new.split('\n') if 'android:lStar' not in l)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)
